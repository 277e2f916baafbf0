/*
 * Serializable interface whose implementers return a list of some Entity subtype from getList.
 */
package com.quatarel.moland.model;

import java.io.Serializable;
import java.util.List;

public interface ListEntity<T extends Entity> extends Serializable {
    List<T> getList();
}
