package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.autonavi.foundation.utils.FileUtil;
import com.autonavi.foundation.utils.ImageUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

public final class QrCodeUtils {
    public static String createQrCode(String content, int size) {
        if (TextUtils.isEmpty(content)) {
            throw new IllegalArgumentException("ModuleCommonUtils.createQrCode()中,ajx传的content值为空");
        }
        StringBuilder append = new StringBuilder().append(FileUtil.getAppSDCardFileDir()).append("/");
        File file = new File(append.append("qrcodeDir").toString());
        // mkdirs failure is not checked; a later write into a missing directory is left to
        // bitmap2File.
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
        StringBuilder append2 = new StringBuilder().append(file.getAbsolutePath()).append("/");
        StringBuilder append3 = append2.append("qrcode_").append(UUID.randomUUID()).append(".jpg");
        String qrCodeImagePath = append3.toString();
        File file2 = new File(qrCodeImagePath);
        // The UUID name makes a clash unlikely, but any existing file is removed so a stale image
        // is never returned.
        if (file2.exists()) {
            file2.delete();
        }
        QRCodeWriter qRCodeWriter = new QRCodeWriter();
        HashMap hashMap = new HashMap();
        hashMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hashMap.put(EncodeHintType.MARGIN, "1");
        BitMatrix bitMatrix = null;
        try {
            bitMatrix = qRCodeWriter.encode(content, BarcodeFormat.QR_CODE, size, size, hashMap);
        } catch (WriterException e) {
            e.printStackTrace();
            // No code could be made (e.g. too much content), so no image path is returned.
            return null;
        }
        int[] iArr = new int[size * size];
        for (int i = 0; i < size; i++) {
            for (int i2 = 0; i2 < size; i2++) {
                // The pixel array is filled row by row: row i, column i2 is get(x = i2, y = i).
                if (bitMatrix == null || !bitMatrix.get(i2, i)) {
                    iArr[(i * size) + i2] = -1; // 白色
                } else {
                    iArr[(i * size) + i2] = -16777216; // 黑色
                }
            }
        }
        // RGB_565 drops alpha, which is fine since only opaque black and white are written.
        ImageUtil.bitmap2File(Bitmap.createBitmap(iArr, size, size, Bitmap.Config.RGB_565), qrCodeImagePath);
        return "file://" + qrCodeImagePath;
    }
}
