package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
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
        File dir = new File(FileUtil.getAppSDCardFileDir() + "/qrcodeDir");
        // mkdirs failure is not checked; a later write into a missing directory is left to
        // bitmap2File.
        if (!dir.exists() && !dir.isDirectory()) {
            dir.mkdirs();
        }
        String qrCodeImagePath = dir.getAbsolutePath() + "/qrcode_" + UUID.randomUUID() + ".jpg";
        File imageFile = new File(qrCodeImagePath);
        // The UUID name makes a clash unlikely, but any existing file is removed so a stale image
        // is never returned.
        if (imageFile.exists()) {
            imageFile.delete();
        }
        QRCodeWriter writer = new QRCodeWriter();
        HashMap hints = new HashMap();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, "1");
        BitMatrix bitMatrix = null;
        try {
            bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            // No code could be made (e.g. too much content), so no image path is returned.
            return null;
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // The pixel array is filled row by row.
                if (bitMatrix == null || !bitMatrix.get(x, y)) {
                    pixels[(y * size) + x] = Color.WHITE;
                } else {
                    pixels[(y * size) + x] = Color.BLACK;
                }
            }
        }
        // RGB_565 drops alpha, which is fine since only opaque black and white are written.
        ImageUtil.bitmap2File(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.RGB_565), qrCodeImagePath);
        return "file://" + qrCodeImagePath;
    }
}
