/*
 * Stand-in for Aspose.Words (no registry here serves it): only what this program calls, done on Apache POI.
 */
package com.aspose.words;

/**
 * Save formats, with Aspose's values.
 */
public final class SaveFormat {

    public static final int DOCX = 20;

    public static final int PDF = 40;

    private SaveFormat() {
    }
}
