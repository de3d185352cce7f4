package com.example.hxjblinklibrary.blinkble.entity.reslut;

/**
 * Progress reported by the lock while face or fingerprint key data is sent to it in chunks.
 */
public class BleLockAddFaceKeyResult {

    /**
     * Public fields with no accessors; code reads and writes them directly.
     */
    public int currentIndex;//当前变化的人脸编号
    public int totalNum;//总共人脸的编号数量
    public int lockKeyId;//操作给了哪个钥匙
    public int keyGroupId;//操作后钥匙组id
    public int flags;//响应完整性标志
}
