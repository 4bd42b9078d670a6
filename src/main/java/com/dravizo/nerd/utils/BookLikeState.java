/*
 * Holds process-wide static state about liked books: a change flag and the last stored list. Any
 * code that reads or writes it shares the same values.
 */
package com.dravizo.nerd.utils;

import com.dravizo.nerd.net.bean.booklikeinf.BookLikeInfResultDataElement;

import java.util.List;

public class BookLikeState {

    /**
     * Starts true, so the first check after the process starts reports a change.
     */
    private static boolean isBookLikeChanged = true;

    private static List<BookLikeInfResultDataElement> bookFavorList;

    public static boolean isBookLikeChanged() {
        return isBookLikeChanged;
    }

    public static void setIsBookLikeChanged(boolean isBookLikeChanged) {
        BookLikeState.isBookLikeChanged = isBookLikeChanged;
    }

    public static List<BookLikeInfResultDataElement> getBookFavorList() {
        return bookFavorList;
    }

    public static void setBookFavorList(List<BookLikeInfResultDataElement> bookFavorList) {
        BookLikeState.bookFavorList = bookFavorList;
    }
}
