/*
 * Decodes the lock's reply to adding a face key into a BleLockAddFaceKeyResult.
 */
package om.example.hxjblinklibrary.parse;

import com.example.hxjblinklibrary.blinkble.entity.reslut.BleLockAddFaceKeyResult;

import om.example.hxjblinklibrary.data.BitReader;

public class FaceKeyAddResultParser {

    public static BleLockAddFaceKeyResult parseAddFaceKey(BitReader reader, int flags) {
        BleLockAddFaceKeyResult result = new BleLockAddFaceKeyResult();
        // Payloads under eight bytes return a result with no fields set, flags included; otherwise
        // four values come from positions 0, 2, 4 and 6.
        if (reader.length() >= 8) {
            result.currentIndex = reader.read(18,0).intValue();  // 当前变化的人脸编号
            result.totalNum = reader.read(18,2).intValue();    // 总共人脸的编号数量
            result.lockKeyId = reader.read(18,4).intValue(); // 操作给了哪个钥匙操作。
            result.keyGroupId = reader.read(18,6).intValue(); // 操作后钥匙组id
            result.flags = flags;
        }
        return result;
    }
}
