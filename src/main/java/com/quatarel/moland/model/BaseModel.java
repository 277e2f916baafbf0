/*
 * Empty abstract class with no fields or methods; it can only act as a shared supertype.
 */
package com.quatarel.moland.model;

public abstract class BaseModel
{
}
