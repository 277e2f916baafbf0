package com.quatarel.moland.model;

import java.io.Serializable;

/**
 * Item type of a ListEntity.
 */
public abstract class Entity extends BaseModel implements Serializable {
}
