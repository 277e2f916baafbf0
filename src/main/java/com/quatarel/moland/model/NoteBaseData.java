package com.quatarel.moland.model;

/**
 * Note detail response; result stays untyped (a JSONObject) and is re-read as a map.
 */
public class NoteBaseData extends BaseData<Object> {
}
