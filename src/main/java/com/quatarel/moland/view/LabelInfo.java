/*
 * Plain data holder for one label: its texts, icon, style code, coordinates and the edit action to
 * apply, all public and mutable.
 */
package com.quatarel.moland.view;

public class LabelInfo {
    public String title1Text;

    public String title2Text;

    public String direction;

    public String iconPath;

    public String iconBgcolor;

    public String input1Text;

    public String input2Text;

    public String input3Text;

    public String title3Text;

    // 对应标签类型选中的背景 0还是空心，1是下拉（背景为黄），2是下拉（背景为蓝），3是下拉（背景为黑）
    public String style;

    //判断加的标签是否突破三种样式
    public boolean isOtherColor = false;

    // 坐标用于插入新标签时的记录
    public float pxX = -1;

    /**
     * Both coordinate pairs stay at -1 until a caller records a position.
     */
    public float pxY = -1;

    // 坐标用于插入新标签时的转换坐标
    public float pcX = -1;

    public float pcY = -1;

    // 标签编辑action 0代表修改标签 1 代表添加标签 2 代表删除标签
    public static int EDIT_ACTION_MODIFY = 0;

    public static int EDIT_ACTION_ADD = 1;

    public static int EDIT_ACTION_DEL = 2;
    public int editAction;
}
