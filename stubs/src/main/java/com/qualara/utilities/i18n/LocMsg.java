/*
 * Stand-in for the maker's LocMsg, whose utility library can't be had: a message with its
 * arguments, holding only what datarecord calls.
 */
package com.qualara.utilities.i18n;

import java.text.MessageFormat;

/**
 * A message pattern together with the arguments to fill into it.
 */
public class LocMsg {
    private final String message;
    private final Object[] args;

    /**
     * @param message a {@link MessageFormat} pattern such as "Unknown type {0}"
     * @param args the values for the pattern's placeholders
     */
    public LocMsg(String message, Object[] args) {
        this.message = message;
        this.args = args;
    }

    /**
     * @return the message with its arguments filled in
     */
    @Override
    public String toString() {
        return MessageFormat.format(this.message, this.args);
    }
}
