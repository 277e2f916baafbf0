/*
 * Looks up single entries by id in lists held by the application singletons: brand, colour, style
 * and area histories from TFApplication, and currencies from the init data on TFBaseApplication.
 * Each lookup scans the current list from the start on every call, so it sees whatever the list
 * holds at that moment, and returns null when the list is missing or nothing matches. String ids
 * are compared by calling equals on the argument, so a null id throws NullPointerException as soon
 * as the list has an entry.
 */
package com.quatarel.moland.util;

import com.quatarel.moland.api.bean.part.Brand;
import com.quatarel.moland.api.bean.part.CategoryColorList;
import com.quatarel.moland.api.bean.part.CategoryStyleList;
import com.quatarel.moland.api.bean.part.DistrictSearch;
import com.quatarel.moland.api.bean.part.Init;
import com.quatarel.moland.api.bean.part.InitResourceCurrency;
import com.quatarel.moland.api.bean.part.PurchasePlace;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.application.TFBaseApplication;
import com.quatarel.moland.model.AreaPlace;

import java.util.Iterator;
import java.util.List;

public class TagsHelper {
    private static final String TAG = TagsHelper.class.getSimpleName();

    /**
     * Created on the first getInstance call and shared afterwards; the class keeps no other state,
     * so the instance only routes calls.
     */
    private static TagsHelper instance;

    public static TagsHelper getInstance() {
        if (instance == null) {
            instance = new TagsHelper();
        }
        return instance;
    }

    /**
     * The first brand in the history whose id equals brandid wins; later duplicates are never
     * reached.
     */
    public Brand getCurrentBrand(String brandid) {
        Brand currentbrand = null;
        List<Brand> brandlist = TFApplication.getInstance().getBrandHistory();
        if (brandlist != null) {
            for (Brand brand : brandlist) {
                if (brandid.equals(brand.getBrand_id())) {
                    currentbrand = brand;
                    break;
                }
            }
        }
        return currentbrand;
    }

    /**
     * The id is a primitive int, so == compares values; the first matching colour is returned.
     */
    public CategoryColorList getCurrentColor(int colorid) {
        CategoryColorList currentcolor = null;
        List<CategoryColorList> colorlist = TFApplication.getInstance().getCategoryColorList();
        if (colorlist != null) {
            for (CategoryColorList color : colorlist) {
                if (colorid == color.getColor_id()) {
                    currentcolor = color;
                    break;
                }
            }
        }
        return currentcolor;
    }

    /**
     * Searches top-level styles and one level of children. A top-level match ends the whole scan,
     * but a child match breaks only the inner loop, so later top-level entries are still checked
     * and a later match replaces the result; e.g. with child 7 under the first parent and a
     * top-level 7 further on, the top-level entry is returned.
     */
    public CategoryStyleList getCurrentStyle(int styleid) {
        CategoryStyleList currentstyle = null;
        List<CategoryStyleList> stylelist = TFApplication.getInstance().getCategoryStyleList();
        if (stylelist != null) {
            for (CategoryStyleList style : stylelist) {
                if (styleid == style.getStyle_id()) {
                    currentstyle = style;
                    break;
                } else {
                    if (style.getChild() != null) {
                        for (int j = 0; j < style.getChild().size(); j++) {
                            if (styleid == style.getChild().get(j).getStyle_id()) {
                                currentstyle = style.getChild().get(j);
                                break;
                            }
                        }
                    }
                }

            }
        }
        return currentstyle;
    }

    /**
     * Returns the whole child list containing the id, that is the style's siblings, not the style
     * itself; a top-level id matches only if it also appears as a child. The break leaves only the
     * inner loop, so the last parent whose children hold the id wins.
     */
    public List<CategoryStyleList> getStyleChildList(int styleid) {
        List<CategoryStyleList> stylelist = null;
        List<CategoryStyleList> styles = TFApplication.getInstance().getCategoryStyleList();
        if (styles != null) {
            for (CategoryStyleList style : styles) {
                if (style.getChild() != null) {
                    for (int j = 0; j < style.getChild().size(); j++) {
                        if (styleid == style.getChild().get(j).getStyle_id()) {
                            stylelist = style.getChild();
                            break;
                        }
                    }
                }

            }
        }
        return stylelist;
    }

    /**
     * Meeting a top-level entry with the id stops the scan with the flag as it stands, so an id
     * found only at top level gives false, while one already found as a child of an earlier parent
     * gives true.
     */
    public boolean isStyleChild(int styleid) {
        boolean ischild = false;
        List<CategoryStyleList> stylelist = TFApplication.getInstance().getCategoryStyleList();
        if (stylelist != null) {
            for (CategoryStyleList style : stylelist) {
                if (styleid == style.getStyle_id()) {
                    break;
                } else {
                    if (style.getChild() != null) {
                        for (int j = 0; j < style.getChild().size(); j++) {
                            if (styleid == style.getChild().get(j).getStyle_id()) {
                                ischild = true;
                                break;
                            }
                        }
                    }
                }

            }
        }
        return ischild;
    }

    public InitResourceCurrency getCurrentCurrency(String currencyid) {
        InitResourceCurrency currentcurrency = null;
        Init init = TFBaseApplication.getInstance().getInitInfo();
        // Each step of the init chain is checked, so missing init data or resources yield null
        // instead of throwing.
        List<InitResourceCurrency> currencylist = init == null || init.getResource() == null
                ? null : init.getResource().getCurrency_info();
        if (currencylist != null) {
            for (InitResourceCurrency currency : currencylist) {
                if (currencyid.equals(currency.getCurrency_id())) {
                    currentcurrency = currency;
                    break;
                }
            }
        }
        return currentcurrency;
    }

    /**
     * Returns a new DistrictSearch holding only the id and name of the matching history entry, so
     * changing it leaves the history untouched.
     */
    public DistrictSearch getCurrentArea(String areaid) {
        DistrictSearch currentarea = null;
        List<AreaPlace> arealist = TFApplication.getInstance().getNationalCityHistory();
        if (arealist != null) {
            for (AreaPlace area : arealist) {
                if (areaid.equals(area.getId())) {
                    currentarea = new DistrictSearch();
                    currentarea.setId(area.getId());
                    currentarea.setName(area.getName());
                    break;
                }
            }
        }
        return currentarea;
    }

    /**
     * Same pattern as getCurrentArea over the purchase-place history, building a fresh
     * PurchasePlace from id and name.
     */
    public PurchasePlace getCurrentPlace(String placeid) {
        PurchasePlace currentplace = null;
        List<AreaPlace> areaPlaceList = TFApplication.getInstance().getPurchasePlaceHistory();
        if (areaPlaceList != null) {
            for (AreaPlace area : areaPlaceList) {
                if (placeid.equals(area.getId())) {
                    currentplace = new PurchasePlace();
                    currentplace.setId(area.getId());
                    currentplace.setName(area.getName());
                    break;
                }
            }
        }
        return currentplace;
    }

}
