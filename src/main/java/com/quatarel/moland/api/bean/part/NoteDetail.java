/*
 * Wraps the note's card_list, a list of NoteCard entries that is null until set rather than empty.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;
import java.util.List;

public class NoteDetail implements Serializable {

    private List<NoteCard> card_list;

    public List<NoteCard> getCard_list() {
        return card_list;
    }

    public void setCard_list(List<NoteCard> card_list) {
        this.card_list = card_list;
    }
}
