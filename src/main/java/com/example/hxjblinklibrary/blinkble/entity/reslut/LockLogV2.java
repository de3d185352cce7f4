package com.example.hxjblinklibrary.blinkble.entity.reslut;

/**
 * One raw operation record (protocol 12 to 30) with its payload kept as hex text.
 */
public class LockLogV2 {

    /**
     * Both ints are kept as given. The payload stays as hex text, and nothing here decodes it or
     * checks it against recordType.
     */
    private int timestamp;//记录时间
    private int recordType;//记录类型
    private String parsingContent;//记录内容(十六进制)

    public String getParsingContent() {
        return parsingContent;
    }

    public int getRecordType() {
        return recordType;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setParsingContent(String parsingContent) {
        this.parsingContent = parsingContent;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}
