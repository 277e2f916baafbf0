/*
 * Lets the user build or edit one tag by picking a feature (a color plus a style), a brand, a
 * currency with a price, an area and a purchase place, then returns every pick to the caller as an
 * activity result. onCreate binds the views, prefills the fields from a tag passed in the
 * launching bundle when editing, and loads the color and style lists. Each field opens its own
 * Dialog, and the search dialogs call RequestApi as the user types. Search results refill a shared
 * list in place, and message 0 is posted to mHandler so the visible list gets resized. Picks are
 * held in the current* fields until the complete button packs them into the result intent.
 */
package com.quatarel.moland.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quatarel.moland.R;
import com.quatarel.moland.adapter.AreaPlaceAdapter;
import com.quatarel.moland.adapter.BrandListAdapter;
import com.quatarel.moland.adapter.CurrenccyListAdapter;
import com.quatarel.moland.adapter.DistrictSearchAdapter;
import com.quatarel.moland.adapter.FeaturesColorListAdapter;
import com.quatarel.moland.adapter.FeaturesStyleListAdapter;
import com.quatarel.moland.adapter.PurchasePlaceAdapter;
import com.quatarel.moland.api.JsonResponseHandler;
import com.quatarel.moland.api.RequestApi;
import com.quatarel.moland.api.bean.BrandListBean;
import com.quatarel.moland.api.bean.CreateAreaBean;
import com.quatarel.moland.api.bean.CreateBrandBean;
import com.quatarel.moland.api.bean.DistrictSearchBean;
import com.quatarel.moland.api.bean.PurchasePlaceBean;
import com.quatarel.moland.api.bean.part.Brand;
import com.quatarel.moland.api.bean.part.CategoryColorList;
import com.quatarel.moland.api.bean.part.CategoryStyleList;
import com.quatarel.moland.api.bean.part.DistrictSearch;
import com.quatarel.moland.api.bean.part.Init;
import com.quatarel.moland.api.bean.part.InitResourceCurrency;
import com.quatarel.moland.api.bean.part.PurchasePlace;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.application.TFBaseApplication;
import com.quatarel.moland.data.TFAppConfig;
import com.quatarel.moland.model.AreaPlace;
import com.quatarel.moland.model.NoteTagsInfo;
import com.quatarel.moland.util.LogUtil;
import com.quatarel.moland.util.ResUtil;
import com.quatarel.moland.util.StringUtils;
import com.quatarel.moland.util.TagsHelper;
import com.quatarel.moland.util.ToastUtils;
import com.quatarel.moland.view.ClearEditText;
import com.quatarel.moland.view.ClearTextView;
import com.quatarel.moland.view.TFGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PublishTagsActivity extends BaseActivity {

    private static final String TAG = PublishTagsActivity.class.getSimpleName();


    @Bind(R.id.rlClose)
    RelativeLayout rlClose;

    @Bind(R.id.tvComplete)
    TextView tvComplete;

    @Bind(R.id.tvFeatures)
    ClearTextView tvFeatures;

    @Bind(R.id.tvBrand)
    ClearTextView tvBrand;

    @Bind(R.id.tvCurrency)
    ClearTextView tvCurrency;

    @Bind(R.id.etPrice)
    ClearEditText etPrice;

    @Bind(R.id.tvNationalCity)
    ClearTextView tvNationalCity;

    @Bind(R.id.tvPurchasePlace)
    ClearTextView tvPurchasePlace;

    private Intent intent;
    /**
     * Created by setHandler during initView; every search and create callback posts to it, so it
     * has to exist before any dialog can open.
     */
    private Handler mHandler;

    /**
     * 颜色数据
     */
    private List<CategoryColorList> colorList = new ArrayList<>() ;

    /**
     * 款式数据
     */
    private List<CategoryStyleList> styleList = new ArrayList<>() ;


    private List<CategoryStyleList> styleChildList = new ArrayList<>() ;

    /**
     * Top-level styles as loaded in initData. Nothing here edits it; styleList is rebuilt from it
     * whenever the style grid leaves child mode.
     */
    private List<CategoryStyleList> styleBaseList = new ArrayList<>() ;

    /**
     * True while styleList shows one parent's children, framed by a back entry at index 0 and an
     * other entry at the end. The style grid's click handler reads it to decide what a position
     * means.
     */
    public boolean isStyleChild = false;

    /**
     * Holds whichever of the five dialogs was opened last. All listeners and response callbacks
     * dismiss through this field, so they always act on the newest dialog.
     */
    public Dialog dialog;
    /**
     * Wraps the brands list object; searchBrand clears and refills that object in place and then
     * notifies this adapter.
     */
    public BrandListAdapter brandListAdapter;
    public PurchasePlaceAdapter purchasePlaceAdapter;
    public DistrictSearchAdapter districtAdapter;
    /**
     * Wraps areaPlaceList in both place dialogs. Area and place searches clear and refill that
     * same list and notify this adapter, so the list object must not be replaced without also
     * building a new adapter.
     */
    public AreaPlaceAdapter areaPlaceAdapter;

    private FeaturesColorListAdapter colorListAdapter;

    /**
     * Created in featuresDialog on styleList. The color click and backStyle call it, and both can
     * only run from inside a features dialog.
     */
    private FeaturesStyleListAdapter styleListAdapter;


    /**
     * Reloaded from the init info each time currenccyDialog opens; the currency click reads its
     * positions from this list.
     */
    private List<InitResourceCurrency> currencyList;

    /**
     * True when the chosen color is the grid's last entry or is stored as #_other. In that case
     * the feature icon is drawn with a null color.
     */
    public boolean isOtherColor = false;

    public List<Brand> brands = new ArrayList<>();

    public List<DistrictSearch> districtSearch = new ArrayList<>();

    public List<PurchasePlace> purchasePlace = new ArrayList<>();

    public List<AreaPlace> areaPlaceList = new ArrayList<>();

    /**
     * The ListView of the latest brand or place dialog. Message 0 on mHandler resizes this view
     * after a search has refilled its list.
     */
    private ListView currentListView;

    /**
     * Prefilled from an edited tag, then read again from etPrice, trimmed, when complete is
     * pressed.
     */
    private String price ;

    /**
     * Defaults to true, and the launching bundle may override it. Only when it is false does
     * initView prefill from currentTag; complete passes it back unchanged.
     */
    private boolean isCreateTag = true;

    //联动搜索是否是采购地
    private boolean isLinkageSearch = false;

    /**
     * The user's current picks, each sent under its own key in the result bundle. Color, style,
     * brand and currency start as empty objects, while district and place start as null. Clearing
     * a field through its clear icon sets the matching pick to null, and complete then sends that
     * null.
     */
    private CategoryColorList currentColor  = new CategoryColorList();
    private CategoryStyleList currentStyle  = new CategoryStyleList();
    private Brand currentBrand  = new Brand();
    private InitResourceCurrency currentCurrency  = new InitResourceCurrency();
    private DistrictSearch currentDistrict  = null;
    private PurchasePlace currentPurchasePlace  = null;

    /**
     * Read only in initView, to prefill the fields of an edited tag; complete does not send it
     * back.
     */
    private NoteTagsInfo currentTag = new NoteTagsInfo();



    /**
     * Order matters here. ButterKnife.bind must fill the view fields before initView writes to
     * them, and initView creates mHandler before any dialog can start a search.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_tags);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Message 0 resizes currentListView after its list was refilled. Message 200 follows a
     * successful area or place creation: it switches to place search and reloads places for the
     * current district, searching with an empty name.
     */
    public void setHandler(){
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 0:
                        setListViewHeightBasedOnChildren(currentListView);
                        break;
                    case 200:
                        isLinkageSearch =true;
                        searchPurchasePlace("");
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    public void initView(){
        setHandler();
        // The launching intent must carry this bundle, because it is used without a null check.
        // isCreateTag keeps its default of true when the key is absent.
        Bundle mBundle = getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
        if(mBundle.containsKey("isCreateTag")){
            isCreateTag = mBundle.getBoolean("isCreateTag",true);
        }
        // Edit mode. Each part of the stored tag is resolved through TagsHelper by its id, and a
        // field is filled only when the lookup returns an object with a non-empty name.
        if(!isCreateTag){
            if(mBundle.containsKey("currentTag")){
                currentTag = (NoteTagsInfo) mBundle.getSerializable("currentTag");
                if(currentTag!=null){
                    if(!StringUtils.isEmpty(currentTag.getBrand_id())) {
                        currentBrand = TagsHelper.getInstance().getCurrentBrand(currentTag.getBrand_id());
                        if(currentBrand!=null&&!StringUtils.isEmpty(currentBrand.getName())) {
                            tvBrand.setText(currentBrand.getName());
                        }
                    }
                    if(!StringUtils.isEmpty(currentTag.getCategory_id())) {
                        // category_id holds a color id and a style id joined by an underscore; for
                        // example, 3_12 gives colorId 3 and styleId 12. Both parts must parse as
                        // integers. Any other number of parts keeps the empty starting objects.
                        String[] categoryArray = currentTag.getCategory_id().split("_");
                        if (categoryArray.length == 2) {
                            int colorId = Integer.parseInt(categoryArray[0]);
                            int styleId = Integer.parseInt(categoryArray[1]);
                            currentColor = TagsHelper.getInstance().getCurrentColor(colorId);
                            currentStyle = TagsHelper.getInstance().getCurrentStyle(styleId);
                        }
                        // The feature text and icon are shown only when both lookups succeeded and
                        // the style has an icon and the color has a value.
                        if(currentStyle!=null&&currentColor!=null&&!StringUtils.isEmpty(currentStyle.getIcon())&&!StringUtils.isEmpty(currentColor.getColor())){
                            // The icon file name is the last slash-separated part of the icon URL,
                            // so a URL ending in /style/bag.png gives bag.png, which is appended
                            // to DEFAULT_SAVE_FILE_STYLE_PATH.
                            String[] filePathStr = currentStyle.getIcon().split("/");
                            String name = filePathStr[filePathStr.length-1];
                            String path = TFAppConfig.DEFAULT_SAVE_FILE_STYLE_PATH+name;
                            // The stored color value #_other stands for the other color and draws
                            // the icon with a null color, as the last grid entry does in
                            // featuresDialog.
                            if("#_other".equals(currentColor.getColor())) {
                                isOtherColor = true;
                                tvFeatures.setLeftDrawable(null, path, isOtherColor);
                            }else{
                                isOtherColor = false;
                                tvFeatures.setLeftDrawable(currentColor.getColor(), path, isOtherColor);
                            }
                            tvFeatures.setText(" "+currentStyle.getName());
                        }
                    }

                    if(!StringUtils.isEmpty(currentTag.getCurrency_id())) {
                        currentCurrency = TagsHelper.getInstance().getCurrentCurrency(currentTag.getCurrency_id());
                        if (currentCurrency != null&&!StringUtils.isEmpty(currentCurrency.getName())) {
                            tvCurrency.setText(currentCurrency.getName());
                        }
                    }

                    if(!StringUtils.isEmpty(currentTag.getLocation_id())) {
                        // location_id holds an area id and a place id joined by an underscore.
                        // Unlike the category ids, both parts stay strings. With any other number
                        // of parts, district and place stay null.
                        String[] locationArray = currentTag.getLocation_id().split("_");
                        if (locationArray.length == 2) {
                            String areaId  = locationArray[0];
                            String placeId = locationArray[1];
                            currentDistrict = TagsHelper.getInstance().getCurrentArea(areaId);
                            // Area and place are looked up independently, so either field can be
                            // filled while the other stays empty.
                            currentPurchasePlace = TagsHelper.getInstance().getCurrentPlace(placeId);
                        }
                        if(currentDistrict!=null&&!StringUtils.isEmpty(currentDistrict.getName())) {
                            tvNationalCity.setText(currentDistrict.getName());
                        }
                        if(currentPurchasePlace!=null&&!StringUtils.isEmpty(currentPurchasePlace.getName())) {
                            tvPurchasePlace.setText(currentPurchasePlace.getName());
                        }
                    }

                    if(!StringUtils.isEmpty(currentTag.getPrice())){
                        price = currentTag.getPrice();
                        etPrice.setText(price);
                    }
                }
            }
        }
        // Each ClearTextView gets a click callback that logs an analytics event and opens its
        // dialog, and a clean callback that nulls the matching pick.
        tvFeatures.setOnClickListener(new ClearTextView.OnClickListener() {
            @Override
            public void onClick() {
                MobclickAgent.onEvent(PublishTagsActivity.this, "post_SecondStep_EditFeatureTag_tap");
                featuresDialog();
            }

            @Override
            public void onClean() {
                // Clearing features also leaves child mode. With currentStyle null, the next
                // features dialog skips the child rebuild and opens on the top-level styles.
                currentColor = null;
                currentStyle = null;
                isStyleChild = false;
            }
        });
        tvBrand.setOnClickListener(new ClearTextView.OnClickListener() {
            @Override
            public void onClick() {
                MobclickAgent.onEvent(PublishTagsActivity.this, "post_SecondStep_EditBrandTag_tap");
                brandDialog();
            }

            @Override
            public void onClean() {

                // After this, brandDialog opens with an empty search box and complete sends a null
                // brand.
                currentBrand = null;
            }
        });
        tvCurrency.setOnClickListener(new ClearTextView.OnClickListener() {
            @Override
            public void onClick() {
                MobclickAgent.onEvent(PublishTagsActivity.this, "post_SecondStep_EditPriceTag_tap");
                currenccyDialog();
            }

            @Override
            public void onClean() {
                // A cleared currency is sent as null, but the text in etPrice is left as it was
                // and is still returned.
                currentCurrency = null;
            }
        });
        tvNationalCity.setOnClickListener(new ClearTextView.OnClickListener() {
            @Override
            public void onClick() {
                MobclickAgent.onEvent(PublishTagsActivity.this, "post_SecondStep_EditCountryTag_tap");
                nationalCityDialog();
            }

            @Override
            public void onClean() {
                // Only the area is cleared, and currentPurchasePlace keeps its value. The area
                // dialog therefore closes right after the next area pick instead of moving on to
                // place search.
                currentDistrict = null;
            }
        });
        tvPurchasePlace.setOnClickListener(new ClearTextView.OnClickListener() {
            @Override
            public void onClick() {
                MobclickAgent.onEvent(PublishTagsActivity.this, "post_SecondStep_EditPurchasePlaceTag_tap");
                purchasePlaceDialog();
            }

            @Override
            public void onClean() {
                currentPurchasePlace = null;
            }
        });
    }

    /**
     * colorList and styleBaseList are replaced by the application's lists. styleList stays this
     * activity's own list, so its adapter can be notified after in-place edits.
     */
    public void initData(){
        colorList = TFApplication.getInstance().getCategoryColorList();

        styleBaseList = TFApplication.getInstance().getCategoryStyleList();
        // styleList is a working copy. backStyle, the other entry and a features dialog opened
        // outside child mode restore it from styleBaseList.
        styleList.addAll(styleBaseList);
    }

    /**
     * Close calls no setResult before finishing. Complete returns result code 200 carrying
     * isCreateTag, the six picks and the trimmed price; a cleared pick is sent as null and an
     * untouched one as its starting object.
     */
    @OnClick({R.id.rlClose,R.id.tvComplete})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.rlClose:
                hideKeyboard();
                defaultRightFinish();
                break;
            case R.id.tvComplete:
                hideKeyboard();
                Intent tagsIntent = new Intent(this, PublishStickerTagActivity.class);
                Bundle pBundle = new Bundle();
                pBundle.putBoolean("isCreateTag", isCreateTag);
                pBundle.putSerializable("currentColor", currentColor);
                pBundle.putSerializable("currentStyle", currentStyle);
                pBundle.putSerializable("currentBrand", currentBrand);
                pBundle.putSerializable("currentCurrency", currentCurrency);
                pBundle.putSerializable("currentDistrict", currentDistrict);
                pBundle.putSerializable("currentPurchasePlace", currentPurchasePlace);
                // An empty price field yields an empty string, not null.
                price = etPrice.getText().toString().trim();
                pBundle.putString("price", price);
                tagsIntent.putExtras(pBundle);
                setResult(200, tagsIntent);
                defaultRightFinish();
                break;
        }

    }

    /**
     * 风格选择框
     */
    public void featuresDialog(){
        // Builds a dialog with a color grid and a style grid over styleList. Picking a leaf style
        // dismisses the dialog and updates tvFeatures, while picking a parent style only swaps the
        // grid to that parent's children. Any exception is logged and the dialog is not shown.
        try {
            dialog = new Dialog(this, R.style.DialogStyle);
            View view = LayoutInflater.from( this ).inflate( R.layout.dialog_tags_features, null );
            dialog.setContentView( view );
            ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
            TFGridView gvColor = (TFGridView) view.findViewById(R.id.gvColor);
            TFGridView gvStyle = (TFGridView) view.findViewById(R.id.gvStyle);

            colorListAdapter = new FeaturesColorListAdapter(this,colorList);
            gvColor.setAdapter(colorListAdapter);
            // The last color is the other entry: it sets isOtherColor and leaves the style
            // adapter's color unchanged. Any other position passes its color string to the style
            // adapter. In both cases the clicked entry becomes currentColor.
            gvColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    colorListAdapter.setSelectedPosition(position);
                    colorListAdapter.notifyDataSetChanged();
                    if(position == colorList.size()-1){
                        isOtherColor = true;
                    } else {
                        isOtherColor = false;
                        String colorStr = colorList.get(position).getColor();
                        styleListAdapter.setColor(colorStr);
                    }
                    currentColor = colorList.get(position);
                    styleListAdapter.notifyDataSetChanged();
                }
            });

            // Created after the color listener that uses it but before show, so a color click
            // always finds it set.
            styleListAdapter = new FeaturesStyleListAdapter(this,styleList);
            gvStyle.setAdapter(styleListAdapter);

            // Restores an earlier color pick in both grids. No pick, an empty color and #_other
            // are all treated as the other color.
            if(currentColor!=null&&!StringUtils.isEmpty(currentColor.getColor())&&!"#_other".equals(currentColor.getColor())){
                isOtherColor = false;
                colorListAdapter.setColor(currentColor.getColor());
                colorListAdapter.notifyDataSetChanged();
                styleListAdapter.setColor(currentColor.getColor());
            }else{
                isOtherColor = true;
            }

            // A saved child style reopens inside its parent's children. Index 0 is a back entry,
            // then come the children, then an other entry at the end; three children, for example,
            // give five items, with the children at positions 1 to 3.
            if(currentStyle !=null){
                isStyleChild = TagsHelper.getInstance().isStyleChild(currentStyle.getStyle_id());
                if(isStyleChild){
                    styleList.clear();
                    CategoryStyleList back = new CategoryStyleList();
                    back.setName(ResUtil.getString(R.string.back));
                    styleList.add(back);
                    styleList.addAll(TagsHelper.getInstance().getStyleChildList(currentStyle.getStyle_id()));
                    CategoryStyleList other = new CategoryStyleList();
                    other.setName(ResUtil.getString(R.string.other));
                    styleList.add(other);
                    styleListAdapter.notifyDataSetChanged();
                }
                styleListAdapter.setStyleId(currentStyle.getStyle_id());
            }
            // Otherwise it opens on the top-level styles, whatever list was left open last time.
            if(!isStyleChild){
                styleList.clear();
                styleList.addAll(styleBaseList);
            }
            styleListAdapter.notifyDataSetChanged();

            gvStyle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // In child mode, position 0 goes back to the top level, the last position
                    // picks the parent style itself, and any position between picks that child.
                    if(isStyleChild){
                        if(position == 0 ){
                            backStyle();
                        }else{
                            // A child or parent can only be picked once a color with a value is
                            // set. Otherwise a short toast asks for a color and the dialog stays
                            // open.
                            if(currentColor!=null&&(currentColor==null||!StringUtils.isEmpty(currentColor.getColor()))){
                                dialog.dismiss();
                                CategoryStyleList style;
                                String name = "";
                                String path = "";
                                // Every position except the last one (the other entry) names a
                                // real child style, which becomes currentStyle.
                                if(position!= styleList.size()-1){
                                    style = styleList.get(position);
                                    String[] filePathStr = style.getIcon().split("/");
                                    name = filePathStr[filePathStr.length-1];
                                    path = TFAppConfig.DEFAULT_SAVE_FILE_STYLE_PATH+name;
                                    tvFeatures.setText(" "+styleList.get(position).getName());
                                    currentStyle = styleList.get(position);
                                }else{
                                    // The other entry has no style of its own, so the item before
                                    // it, the last child, supplies parent_id. The top-level style
                                    // with that id becomes currentStyle, and the grid returns to
                                    // the top level for the next opening.
                                    style = styleList.get(position - 1);
                                    for (int i = 0 ;i<styleBaseList.size();i++){
                                        if(style.getParent_id() == styleBaseList.get(i).getStyle_id()){
                                            String[] filePathStr = styleBaseList.get(i).getIcon().split("/");
                                            name = filePathStr[filePathStr.length-1];
                                            path = TFAppConfig.DEFAULT_SAVE_FILE_STYLE_PATH+name;
                                            tvFeatures.setText(" "+styleBaseList.get(i).getName());
                                            isStyleChild = false;
                                            currentStyle = styleBaseList.get(i);
                                            styleList.clear();
                                            styleList.addAll(styleBaseList);
                                        }
                                    }
                                }
                                // The icon path is chosen by the branch above; with the other
                                // color it is drawn without a color.
                                if(isOtherColor) {
                                    tvFeatures.setLeftDrawable(null, path, isOtherColor);
                                }else{
                                    tvFeatures.setLeftDrawable(currentColor.getColor(), path , isOtherColor);
                                }
                            }else{
                                ToastUtils.showShort("请选择颜色");
                            }
                        }
                    }else {
                        // Outside child mode, styleList mirrors styleBaseList, so a position means
                        // the same entry in both lists. A style with children swaps in the framed
                        // child list and keeps the dialog open; a style without children is picked
                        // immediately.
                        if (styleBaseList.get(position).getChild() != null) {
                            isStyleChild = true;
                            styleList.clear();
                            CategoryStyleList back = new CategoryStyleList();
                            back.setName(ResUtil.getString(R.string.back));
                            styleList.add(back);
                            styleList.addAll(styleBaseList.get(position).getChild());
                            CategoryStyleList other = new CategoryStyleList();
                            other.setName(ResUtil.getString(R.string.other));
                            styleList.add(other);
                            styleListAdapter.notifyDataSetChanged();
                        }else{
                            dialog.dismiss();
                            String[] filePathStr = styleBaseList.get(position).getIcon().split("/");
                            String name = filePathStr[filePathStr.length-1];
                            String path = TFAppConfig.DEFAULT_SAVE_FILE_STYLE_PATH+name;
                            tvFeatures.setText(" "+styleList.get(position).getName());
                            if(isOtherColor) {
                                tvFeatures.setLeftDrawable(null, path, isOtherColor);
                            }else{
                                tvFeatures.setLeftDrawable(currentColor.getColor(), path , isOtherColor);
                            }
                            currentStyle = styleList.get(position);
                        }
                        styleListAdapter.notifyDataSetChanged();
                    }
                }
            });
            // Closing through this icon keeps every earlier pick, including a color chosen in this
            // dialog.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Sizing uses integer division: on a 1080-pixel-wide screen the dialog is 108*8 = 864
            // wide, about 80 percent of the width, and 864/3*5 = 1440 high.
            Window mWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            /** 获得屏幕的尺寸 */
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            lp.width = (width / 10 * 8);
            lp.height = (lp.width / 3 * 5);
            mWindow.setAttributes( lp );
            dialog.show();
        }catch (Exception e){
            LogUtil.e(TAG,e.getMessage());
        }
    }

    /**
     * 品牌选择框
     */
    public void brandDialog(){
        // A search box drives searchBrand on every edit, and the list starts with the brand
        // history. A non-empty query can be created as a new brand through the add button.
        try {
            dialog = new Dialog(this, R.style.DialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_tags_brand, null);
            dialog.setContentView(view);
            ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
            final ClearEditText etSearch = (ClearEditText) view.findViewById(R.id.etSearch);
            etSearch.setHint(ResUtil.getString(R.string.tags_search_input_brand));
            final TextView tvCreateBrand = (TextView) view.findViewById(R.id.tvCreateBrand);
            ListView listview = (ListView) view.findViewById(R.id.listview);
            // Message 0 sent after a search resizes this list view.
            this.currentListView = listview;
            tvCreateBrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(PublishTagsActivity.this, "post_SecondStep_CustomBrandAdd_tap");
                    String brandName = etSearch.getText().toString().trim();
                    // Blank or whitespace-only text creates nothing; the trimmed name is sent.
                    if (!StringUtils.isEmpty(brandName)) {
                        createBrand(brandName);
                    }
                }
            });
            // Each edit, including clearing the box, triggers searchBrand. The add button appears
            // only for non-empty text and shows that text in the tags_click_add format.
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    if(s.length()==0){
                        tvCreateBrand.setVisibility(View.GONE);
                    }else {
                        tvCreateBrand.setVisibility(View.VISIBLE);
                        String addFormat = ResUtil.getString(R.string.tags_click_add);
                        String addText = String.format(addFormat, s);
                        tvCreateBrand.setText(addText);
                    }
                    searchBrand(s.toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // The watcher is already attached, so prefilling the current brand name also runs a
            // search for it.
            if(currentBrand!=null &&!StringUtils.isEmpty(currentBrand.getName())){
                etSearch.setText(currentBrand.getName());
            }

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // brands now refers to the history list, and the adapter wraps that same object, which
            // searchBrand later clears and refills.
            brands = TFApplication.getInstance().getBrandHistory();
            brandListAdapter = new BrandListAdapter(this, brands);
            listview.setAdapter(brandListAdapter);
            brandListAdapter.notifyDataSetChanged();
            setListViewHeightBasedOnChildren(listview);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Picking a brand records it in the history, shows the clear icon and makes
                    // tvBrand unclickable before the dialog is dismissed.
                    tvBrand.setText(brands.get(position).getName());
                    currentBrand = brands.get(position);
                    TFApplication.getInstance().setBrandHistory(brands.get(position));
                    tvBrand.setClearIconVisible(true);
                    tvBrand.setClickable(false);
                    dialog.dismiss();
                }
            });
            Window mWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            /** 获得屏幕的尺寸 */
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            // About 80 percent of the screen width wide, and as tall as the full screen width: 864
            // by 1080 on a 1080-pixel-wide screen.
            lp.width = (width / 10 * 8);
            lp.height = width;
            mWindow.setAttributes(lp);
            dialog.show();
        }catch (Exception e){
            LogUtil.e(TAG,e.getMessage());
        }
    }

    /**
     * 金额选择框
     */
    public void currenccyDialog(){
        // Lists the currencies from the init info. A pick fills tvCurrency and dismisses the
        // dialog, then focuses etPrice with the keyboard shown and numeric input, so the price can
        // be typed next.
        try {
            dialog = new Dialog(this, R.style.DialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_tags_currenccy, null);
            dialog.setContentView(view);
            ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
            RecyclerView listview = (RecyclerView) view.findViewById(R.id.listview);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Missing init info or a missing resource block throws here, and the catch below only
            // logs it, so no dialog appears.
            Init init = TFBaseApplication.getInstance().getInitInfo();
            currencyList = init.getResource().getCurrency_info();
            CurrenccyListAdapter currenccyListAdapter = new CurrenccyListAdapter(this, currencyList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            listview.setLayoutManager(linearLayoutManager);
            listview.setAdapter(currenccyListAdapter);
            currenccyListAdapter.setOnItemClickListener(new CurrenccyListAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    dialog.dismiss();
                    tvCurrency.setText(currencyList.get(position).getName());
                    currentCurrency = currencyList.get(position);
                    etPrice.setFocusable(true);
                    etPrice.requestFocus();
                    showKeyboard();
                    etPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            });
            Window mWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            /** 获得屏幕的尺寸 */
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            lp.width = (width / 10 * 8);
            lp.height = width;
            mWindow.setAttributes(lp);
            dialog.show();
        }catch (Exception e){
            LogUtil.e(TAG,e.getMessage());
        }
    }

    /**
     * 国家城市选择框
     */
    public void nationalCityDialog(){
        // Two-stage picker in one dialog. It first searches and lists areas. Once an area is
        // picked or created and no purchase place is set, it relabels itself for places under that
        // area. isLinkageSearch tells the watcher and the add button which stage is active.
        try {
            dialog = new Dialog(this, R.style.DialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_tags_place, null);
            dialog.setContentView(view);
            ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
            final ClearEditText etSearch = (ClearEditText) view.findViewById(R.id.etSearch);
            final TextView tvCreateBrand = (TextView) view.findViewById(R.id.tvCreateBrand);
            final TextView tvNationalArea = (TextView) view.findViewById(R.id.tvNationalArea);
            final View line = view.findViewById(R.id.line);
            etSearch.setHint(ResUtil.getString(R.string.tags_search_input_national_city));
            ListView listview = (ListView) view.findViewById(R.id.listview);
            // Message 0 sent after an area or place search resizes this list view.
            this.currentListView = listview;
            tvCreateBrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String areaOrPlaceName = etSearch.getText().toString().trim();
                    if(!StringUtils.isEmpty(areaOrPlaceName)){
                        // In the place stage with a known area id, a new place is created under
                        // that area. Otherwise the text becomes a new area, and the dialog
                        // switches its header and hint to the place stage at once, before the
                        // server answers.
                        if(currentDistrict!=null&& !StringUtils.isEmpty(currentDistrict.getId()) && isLinkageSearch){
                            String areaId =  currentDistrict.getId();
                            createNationalCity("place",areaId,"",areaOrPlaceName,"");
                        }else{
                            createNationalCity("area","",areaOrPlaceName,"","");
                            tvNationalArea.setVisibility(View.VISIBLE);
                            tvNationalArea.setText(areaOrPlaceName);
                            line.setVisibility(View.VISIBLE);
                            etSearch.setHint(ResUtil.getString(R.string.tags_search_input_purchase_place));
                            etSearch.setText("");
                        }
                    }
                }
            });
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    // An empty box hides the add button and runs no search, so clearing the text
                    // between stages leaves the list as it was.
                    if(s.length()==0){
                        tvCreateBrand.setVisibility(View.GONE);
                    }else {
                        etSearch.setSelection(etSearch.getText().length());
                        tvCreateBrand.setVisibility(View.VISIBLE);
                        String addFormat = ResUtil.getString(R.string.tags_click_add);
                        String addText = String.format(addFormat, s);
                        tvCreateBrand.setText(addText);
                        // Areas are searched until an area is known and the place stage is on;
                        // from then on, the same box searches places.
                        if(currentDistrict==null || !isLinkageSearch) {
                            searchNationalCity(s.toString());
                        }else{
                            searchPurchasePlace(s.toString());
                        }


                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // The list starts from the area history, and area or place searches later clear and
            // refill this same object.
            areaPlaceList = TFApplication.getInstance().getNationalCityHistory();
            areaPlaceAdapter = new AreaPlaceAdapter(this, areaPlaceList);
            listview.setAdapter(areaPlaceAdapter);
            setListViewHeightBasedOnChildren(listview);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    AreaPlace areaPlace = areaPlaceList.get(i);
                    // Items that carry a parent_name came from a place search under a known area
                    // and are picked as the purchase place. All other items are picked as the
                    // area.
                    if(areaPlace!=null&&!StringUtils.isEmpty(areaPlace.getParent_name())) {
                        tvPurchasePlace.setText(areaPlace.getName());
                        PurchasePlace place = new PurchasePlace();
                        place.setId(areaPlaceList.get(i).getId());
                        place.setName(areaPlaceList.get(i).getName());
                        currentPurchasePlace = place;
                        TFApplication.getInstance().setPurchasePlaceHistory(areaPlace);
                        tvNationalArea.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }else{
                        tvNationalCity.setText(areaPlace.getName());
                        DistrictSearch district = new DistrictSearch();
                        district.setId(areaPlaceList.get(i).getId());
                        district.setName(areaPlaceList.get(i).getName());
                        currentDistrict = district;
                        TFApplication.getInstance().setNationalCityHistory(areaPlace);
                        // After an area pick, the dialog closes if a place is already set.
                        // Otherwise it moves to the place stage, clears the box without searching,
                        // and lists places for the new area.
                        if(currentPurchasePlace!=null&&!StringUtils.isEmpty(currentPurchasePlace.getName())){
                            dialog.dismiss();
                        }else{
                            tvNationalArea.setVisibility(View.VISIBLE);
                            tvNationalArea.setText(areaPlace.getName());
                            line.setVisibility(View.VISIBLE);
                            etSearch.setHint(ResUtil.getString(R.string.tags_search_input_purchase_place));
                            isLinkageSearch = true;
                            etSearch.setText("");
                            searchPurchasePlace("");
                        }
                    }
                }
            });
            // Each opening starts in the area stage. This is set before the prefill below, so
            // prefilled text searches areas. With a known area, its name is prefilled, which runs
            // that search; otherwise an empty-name area search fills the list.
            isLinkageSearch = false;
            if(currentDistrict !=null && !StringUtils.isEmpty(currentDistrict.getName())) {
                etSearch.setText(currentDistrict.getName());
            }else{
                searchNationalCity("");
            }

            Window mWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            /** 获得屏幕的尺寸 */
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            lp.width = (width / 10 * 8);
            lp.height = width;
            mWindow.setAttributes(lp);
            dialog.show();
        }catch (Exception e){
            LogUtil.e(TAG,e.getMessage());
        }
    }

    /**
     * 采购地选择框
     */
    public void purchasePlaceDialog(){
        // Searches for and picks a purchase place, scoped to the current area when one is set.
        // Every list item here counts as a place.
        try {

            dialog = new Dialog(this, R.style.DialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_tags_place, null);
            dialog.setContentView(view);
            ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
            final ClearEditText etSearch = (ClearEditText) view.findViewById(R.id.etSearch);
            etSearch.setHint(ResUtil.getString(R.string.tags_search_input_purchase_place));
            final TextView tvCreateBrand = (TextView) view.findViewById(R.id.tvCreateBrand);
            final TextView tvNationalArea = (TextView) view.findViewById(R.id.tvNationalArea);
            final View line = view.findViewById(R.id.line);
            ListView listview = (ListView) view.findViewById(R.id.listview);
            this.currentListView = listview;
            tvCreateBrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String placeName = etSearch.getText().toString().trim();
                    if(!StringUtils.isEmpty(placeName)){
                        // Without a known area id, the place is created with an empty area id.
                        String areaId = "";
                        if (currentDistrict != null && !StringUtils.isEmpty(currentDistrict.getId())) {
                            areaId = currentDistrict.getId();
                        }
                        createNationalCity("place",areaId,"",placeName,"");
                    }

                }
            });



            // Unlike the area dialog, every edit here, including clearing the box, searches
            // places; searchPurchasePlace scopes the search to the current area name.
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    if (s.length() == 0) {
                        tvCreateBrand.setVisibility(View.GONE);
                    } else {
                        etSearch.setSelection(etSearch.getText().length());
                        tvCreateBrand.setVisibility(View.VISIBLE);
                        String addFormat = ResUtil.getString(R.string.tags_click_add);
                        String addText = String.format(addFormat, s);
                        tvCreateBrand.setText(addText);
                    }
                    searchPurchasePlace(s.toString());

                }
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // The adapter wraps areaPlaceList as the last history load or search left it. Without
            // a prefilled place, that content stays on screen until the first edit.
            areaPlaceAdapter = new AreaPlaceAdapter(this, areaPlaceList);
            listview.setAdapter(areaPlaceAdapter);
            // The header line shows the current area the places are filtered by, and is hidden
            // when there is none.
            if(currentDistrict !=null && !StringUtils.isEmpty(currentDistrict.getName())) {
                tvNationalArea.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                tvNationalArea.setText(currentDistrict.getName());
            }else {
                line.setVisibility(View.GONE);
                tvNationalArea.setVisibility(View.GONE);
            }
            // The watcher is already attached, so prefilling the current place name also searches
            // for it.
            if(currentPurchasePlace !=null && !StringUtils.isEmpty(currentPurchasePlace.getName())) {
                etSearch.setText(currentPurchasePlace.getName());
            }
            setListViewHeightBasedOnChildren(listview);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Only the id and name are copied into the new PurchasePlace pick; the item
                    // itself goes into the place history.
                    AreaPlace areaPlace = areaPlaceList.get(i);
                    tvPurchasePlace.setText(areaPlace.getName());
                    PurchasePlace place = new PurchasePlace();
                    place.setId(areaPlaceList.get(i).getId());
                    place.setName(areaPlaceList.get(i).getName());
                    currentPurchasePlace = place;
                    TFApplication.getInstance().setPurchasePlaceHistory(areaPlace);
                    dialog.dismiss();
                }
            });
            Window mWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = mWindow.getAttributes();
           /** 获得屏幕的尺寸 */
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            lp.width = (width / 10 * 8);
            lp.height = width;
            mWindow.setAttributes(lp);
            dialog.show();
        }catch (Exception e){
            LogUtil.e(TAG,e.getMessage());
        }
    }

    /**
     * 返回一级款式
     */
    public void backStyle(){
        // Leaves child mode and shows the top-level styles again. It is called only from the style
        // grid's back entry, after featuresDialog has created styleListAdapter.
        isStyleChild = false;
        styleList.clear();
        styleList.addAll(styleBaseList);
        styleListAdapter.notifyDataSetChanged();
    }
    /**
     *检索品牌
     */
    public void searchBrand(String name){
        // On code 0, brands is cleared and refilled in place from item_list; a missing result
        // leaves the list empty without notifying the adapter. Message 0 is sent for any
        // successful response, including one with a non-zero code.
        RequestApi.getBrandList(name, new JsonResponseHandler<BrandListBean>(){
            @Override
            public void onSuccess(BrandListBean responseEntity) {
                if(responseEntity.getCode()==0){
                    brands.clear();
                    if(responseEntity.getResult()!=null&&responseEntity.getResult().getItem_list()!=null){
                        brands.addAll(responseEntity.getResult().getItem_list());
                        brandListAdapter.notifyDataSetChanged();
                    }
                }
                Message msg = new Message();
                msg.what = 0 ;
                mHandler.sendMessage(msg);
            }
            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {
                // A failure shows errorName in a toast only when the response body is empty;
                // failures that come with a body stay silent.
                if(StringUtils.isEmpty(response)) {
                    ToastUtils.showShort(errorName);
                }
            }
        });
    }
    /**
     * 检索国家城市
     */
    public void searchNationalCity(String name){
        // Area results are copied into areaPlaceList as AreaPlace items without a parent_name,
        // which marks them as areas for the item click in nationalCityDialog. The adapter refresh
        // and message 0 happen only on code 0.
        RequestApi.getNationalCityList(name, new JsonResponseHandler<DistrictSearchBean>() {
            @Override
            public void onSuccess(DistrictSearchBean responseEntity) {
                if(responseEntity.getCode()==0){
                    areaPlaceList.clear();
                    if(responseEntity.getResult()!=null&&responseEntity.getResult().getItem_list()!=null){
                        for(int i = 0 ; i< responseEntity.getResult().getItem_list().size() ;i++){
                            DistrictSearch district = responseEntity.getResult().getItem_list().get(i);
                            AreaPlace areaPlace = new AreaPlace();
                            areaPlace.setId(district.getId());
                            areaPlace.setName(district.getName());
                            areaPlaceList.add(areaPlace);
                        }
                    }
                    areaPlaceAdapter.notifyDataSetChanged();
                    Message msg = new Message();
                    msg.what = 0 ;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {
                if(StringUtils.isEmpty(response)) {
                    ToastUtils.showShort(errorName);
                }
            }
        });
    }


    /**
     * 检索采购地
     */
    public void searchPurchasePlace(String name){
        // The area filter is the current area's name, not its id, and it is an empty string when
        // no area is set.
        String district = "";
        if(currentDistrict!=null && !StringUtils.isEmpty(currentDistrict.getName()) ){
            district = currentDistrict.getName();
        }
        RequestApi.getPurchasePlaceList(name, district, new JsonResponseHandler<PurchasePlaceBean>() {
            @Override
            public void onSuccess(PurchasePlaceBean responseEntity) {
                if(responseEntity.getCode()==0){
                    areaPlaceList.clear();
                    // item_list is read without a null check on the result or the list.
                    for(int i = 0 ; i< responseEntity.getResult().getItem_list().size() ;i++){
                        PurchasePlace purchasePlace = responseEntity.getResult().getItem_list().get(i);
                        AreaPlace areaPlace = new AreaPlace();
                        areaPlace.setId(purchasePlace.getId());
                        areaPlace.setName(purchasePlace.getName());
                        // Tagging each result with the area name marks it as a place for
                        // nationalCityDialog; without a current area, these results are treated as
                        // areas there.
                        if(currentDistrict!=null && !StringUtils.isEmpty(currentDistrict.getName()) ) {
                            areaPlace.setParent_name(currentDistrict.getName());
                        }
                        areaPlaceList.add(areaPlace);
                    }
                    areaPlaceAdapter.notifyDataSetChanged();
                    Message msg = new Message();
                    msg.what = 0 ;
                    mHandler.sendMessage(msg);
                }
            }
            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {
                if(StringUtils.isEmpty(response)) {
                    ToastUtils.showShort(errorName);
                }
            }
        });
    }
    /**
     * 创建品牌
     */
    public void createBrand(final String name){
        // On code 0, the new brand, built from the server's brand_id and the typed name, becomes
        // currentBrand, goes into the history and fills tvBrand. The open dialog is dismissed if
        // it is still showing.
        RequestApi.createBrand(name, new JsonResponseHandler<CreateBrandBean>() {
            @Override
            public void onSuccess(CreateBrandBean responseEntity) {
                if (responseEntity.getCode()==0){
                    Brand brand = new Brand();
                    brand.setBrand_id(responseEntity.getResult().getBrand_id());
                    brand.setName(name);
                    currentBrand = brand;
                    TFApplication.getInstance().setBrandHistory(brand);
                    tvBrand.setText(name);
                    if(dialog!=null&&dialog.isShowing()){
                        dialog.dismiss();
                    }
                }

            }

            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {
                if(StringUtils.isEmpty(response)) {
                    ToastUtils.showShort(errorName);
                }
            }
        });
    }
    /**
     * 创建国家 城市
     */
    public void createNationalCity(final String from, String area_id, final String area_name, final String location_name, String location_id){
        // from decides what was created: area sends area_name, while place sends area_id and
        // location_name. Every caller here passes an empty location_id.
        RequestApi.createNationalCityList(area_id, area_name, location_name, location_id, new JsonResponseHandler<CreateAreaBean>() {
            @Override
            public void onSuccess(CreateAreaBean responseEntity) {
                if (responseEntity.getCode()==0){
                    // from is "area" or "place"; the history entry is the new area or the new place.
                    // The area branch selects the new district and leaves the dialog open.
                    boolean isArea = "area".equals(from);
                    AreaPlace areaPlace = new AreaPlace();
                    areaPlace.setId(isArea ? responseEntity.getResult().getArea_id() : responseEntity.getResult().getLocation_id());
                    areaPlace.setName(isArea ? area_name : location_name);
                    if("area".equals(from)) {
                        TFApplication.getInstance().setNationalCityHistory(areaPlace);
                        tvNationalCity.setText(area_name);
                        DistrictSearch district = new DistrictSearch();
                        district.setId(responseEntity.getResult().getArea_id());
                        district.setName(area_name);
                        currentDistrict = district;
                    }else{
                        // A new place becomes the pick and closes the dialog, while the area
                        // branch above only updates the district.
                        TFApplication.getInstance().setPurchasePlaceHistory(areaPlace);
                        PurchasePlace place = new PurchasePlace();
                        place.setId(responseEntity.getResult().getLocation_id());
                        place.setName(location_name);
                        currentPurchasePlace = place;
                        tvPurchasePlace.setText(location_name);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    // Message 200 is sent after both branches. After a new area, it starts the
                    // place stage for that area. After a new place, isLinkageSearch is still set
                    // and a place search runs, even though the dialog is already gone.
                    Message msg = new Message();
                    msg.what = 200 ;
                    mHandler.sendMessage(msg);
                }

            }

            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {
                if(StringUtils.isEmpty(response)) {
                    ToastUtils.showShort(errorName);
                }
            }
        });
    }

    /**
     * Static helper that sends name through RequestApi.createBrand. A success changes nothing
     * here, and a failure with an empty body shows errorName.
     */
    public static void createPlace(String name){
        RequestApi.createBrand(name, new JsonResponseHandler<CreateBrandBean>() {
            @Override
            public void onSuccess(CreateBrandBean responseEntity) {
                if (responseEntity.getCode()==0){

                }

            }
            @Override
            public void onFailure(String errorName, Throwable throwable, String response) {
                if(StringUtils.isEmpty(response)) {
                    ToastUtils.showShort(errorName);
                }
            }
        });
    }

    /**
     * Returns a new empty list on each call, not areaPlaceList.
     */
    public List<AreaPlace> getAreaPlace(){
        return new ArrayList<>();
    }
}
