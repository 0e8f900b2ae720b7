/*
 * Key names for a stored locale country and language.
 */
package com.raldera.frame.common;

public interface ConstantGlobal {

    String LOCALE_COUNTRY = "locale_country";
    String LOCALE_LANGUAGE = "locale_language";
}
