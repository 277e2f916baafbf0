package com.quatarel.moland.api.bean.part;

/**
 * Delete note payload; nothing is read.
 */
public class DeleteNote {
}
