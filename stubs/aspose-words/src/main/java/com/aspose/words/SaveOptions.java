/*
 * Stand-in for Aspose.Words (no registry here serves it): only what this program calls, done on Apache POI.
 */
package com.aspose.words;

/**
 * Options for {@link Document#save(java.io.OutputStream, SaveOptions)}; the stand-in carries only the format.
 */
public abstract class SaveOptions {

    /**
     * Options for {@link SaveFormat#DOCX} or {@link SaveFormat#PDF}; other formats are refused.
     */
    public static SaveOptions createSaveOptions(int saveFormat) {
        if (saveFormat != SaveFormat.DOCX && saveFormat != SaveFormat.PDF) {
            throw new IllegalArgumentException("The stand-in saves only DOCX (20) and PDF (40), not " + saveFormat);
        }
        return new SaveOptions() {
            @Override
            public int getSaveFormat() {
                return saveFormat;
            }
        };
    }

    public abstract int getSaveFormat();
}
