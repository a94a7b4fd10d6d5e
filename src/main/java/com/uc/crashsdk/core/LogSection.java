/*
 * Mutable record of one log section: a content buffer tied to a file name, with status flags and
 * four optional lists.
 */
package com.uc.crashsdk.core;

import java.util.ArrayList;

public class LogSection {
    public StringBuffer content;
    public String fileName;
    public boolean includeHeader;
    public boolean includeTimestamp;
    public boolean compressed;
    public boolean truncated;
    public boolean finished;
    public boolean hasError;
    public ArrayList<String> tagList;
    public ArrayList<String> lineList;
    public ArrayList<String> pathList;
    public ArrayList<Integer> codeList;

    /**
     * Header and timestamp default on and the other flags off; the four lists stay null until
     * assigned, so callers must check them before use.
     */
    public LogSection(StringBuffer content, String fileName) {
        this.includeHeader = true;
        this.includeTimestamp = true;
        this.compressed = false;
        this.truncated = false;
        this.finished = false;
        this.hasError = false;
        this.tagList = null;
        this.lineList = null;
        this.pathList = null;
        this.codeList = null;
        // The buffer is kept by reference, so later appends to it show in this section.
        this.content = content;
        this.fileName = fileName;
    }
}
