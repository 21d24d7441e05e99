package unnamed;

public final class HexUtils {
    public static byte[] hexStringToBytes(String hexString) {
        // Spaces are stripped first, so "0A 1B" parses the same as "0A1B".
        String paddedHexString = hexString.replace(" ", "");
        int length = paddedHexString.length();
        byte[] bytes = new byte[length / 2];
        // Odd length gets a leading zero: "ABC" becomes "0ABC" and yields {0x0A, 0xBC}.
        if (length % 2 == 1) {
            bytes = new byte[(length / 2) + 1];
            paddedHexString = "0" + paddedHexString;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Non-hex characters make parseInt throw NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(paddedHexString.substring(i * 2, (i * 2) + 2), 16);
        }
        return bytes;
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder buffer = new StringBuilder();
        int[] toInt = new int[bytes.length];
        String[] toHex = new String[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Masking avoids sign extension: byte -1 becomes 255 and prints as "ff", not
            // "ffffffff".
            toInt[i] = bytes[i] & 0xff;
            toHex[i] = Integer.toHexString(toInt[i]);
            if (toHex[i].length() < 2) {
                toHex[i] = "0" + toHex[i];
            }
            buffer.append(toHex[i]);
        }
        // Output is uppercase with two digits per byte, e.g. {0x0A, 0xBC} gives "0ABC".
        return new String(buffer).toUpperCase();
    }
}
