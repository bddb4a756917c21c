package me.zhai.nami.merchant.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

import me.zhai.nami.merchant.MerchantApp;

/**
 * Image helpers: draws QR codes, decodes picked or cropped images, and shrinks photos before they
 * are uploaded.
 */
public class ImageUtils {

    private static final String TAG = ImageUtils.class.getSimpleName();

    /**
     * A compressed photo is at most this many pixels on its longer side...
     */
    private static final int COMPRESS_MAX_SIDE = 1280;
    /**
     * ...and, as far as JPEG quality 30 allows, at most this many bytes.
     */
    private static final int COMPRESS_MAX_BYTES = 200 * 1024;

    private ImageUtils() {
        throw new AssertionError();
    }

    /**
     * Draws content as a black-on-white QR code (error correction level M, UTF-8 text) centred in
     * a width x height bitmap with a quiet zone around it. Returns null for empty content, a
     * non-positive size, or content too long for any QR version.
     */
    public static Bitmap createQRImage(String content, int width, int height) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        boolean[][] modules = QRCode.encode(content.getBytes(Charset.forName("UTF-8")));
        if (modules == null) {
            ShowUtils.logE(TAG, "content too long for a QR code: " + content.length() + " characters");
            return null;
        }
        int size = modules.length;
        int fullSize = size + 2 * QRCode.QUIET_ZONE;
        // Whole pixels per module, as large as fits; the code is centred in what is left over.
        int scale = Math.max(1, Math.min(width, height) / fullSize);
        int left = (width - size * scale) / 2;
        int top = (height - size * scale) / 2;
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, Color.WHITE);
        for (int y = 0; y < height; y++) {
            int row = y - top;
            if (row < 0 || row >= size * scale) {
                continue;
            }
            for (int x = 0; x < width; x++) {
                int column = x - left;
                if (column >= 0 && column < size * scale && modules[row / scale][column / scale]) {
                    pixels[y * width + x] = Color.BLACK;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Decodes the image at uri (a file or content uri). Returns null when it cannot be read.
     */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            ShowUtils.logE(TAG, "cannot decode " + uri + ": " + e.getMessage());
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Shrinks the photo at path for upload: at most 1280 px on its longer side, turned upright
     * following its EXIF orientation, saved as JPEG of about 200 KB at most in the app's cache.
     * Returns the new file, or null when the photo cannot be read or written.
     */
    public static File imageCompress(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Power-of-two subsampling first, then an exact scale down to the limit.
        int inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (inSampleSize * 2) >= COMPRESS_MAX_SIDE) {
            inSampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        int longerSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longerSide > COMPRESS_MAX_SIDE) {
            float scale = (float) COMPRESS_MAX_SIDE / longerSide;
            matrix.postScale(scale, scale);
        }
        int degrees = readRotation(path);
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        if (!matrix.isIdentity()) {
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (transformed != bitmap) {
                bitmap.recycle();
                bitmap = transformed;
            }
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > COMPRESS_MAX_BYTES && quality > 30) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();

        FileOutputStream fos = null;
        try {
            File file = new File(getCompressDir(), "compress_" + System.currentTimeMillis() + "_"
                    + Math.abs(path.hashCode()) + ".jpg");
            fos = new FileOutputStream(file);
            out.writeTo(fos);
            fos.flush();
            return file;
        } catch (IOException e) {
            ShowUtils.logE(TAG, "cannot write the compressed image: " + e.getMessage());
            return null;
        } finally {
            closeQuietly(fos);
        }
    }

    private static File getCompressDir() throws IOException {
        Context context = MerchantApp.getAppContext();
        File dir = context != null ? new File(context.getCacheDir(), "compress")
                : new File(System.getProperty("java.io.tmpdir"), "compress");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    private static int readRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * QR code encoder (ISO/IEC 18004) for byte-mode data at error correction level M. encode
     * returns the module matrix, [row][column], true for dark, without the quiet zone.
     */
    private static final class QRCode {

        static final int QUIET_ZONE = 4;

        /**
         * Format-information bits of level M.
         */
        private static final int ECC_LEVEL_BITS = 0;

        /**
         * Error correction codewords per block, level M, index = version.
         */
        private static final int[] ECC_CODEWORDS_PER_BLOCK = {-1,
                10, 16, 26, 18, 24, 16, 18, 22, 22, 26, 30, 22, 22, 24, 24, 28, 28, 26, 26, 26,
                26, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28};

        /**
         * Error correction blocks, level M, index = version.
         */
        private static final int[] NUM_ERROR_CORRECTION_BLOCKS = {-1,
                1, 1, 1, 2, 2, 4, 4, 4, 5, 5, 5, 8, 9, 9, 10, 10, 11, 13, 14, 16,
                17, 17, 18, 20, 21, 23, 25, 26, 28, 29, 31, 33, 35, 37, 38, 40, 43, 45, 47, 49};

        private final int mVersion;
        private final int mSize;
        private final boolean[][] mModules;
        private final boolean[][] mIsFunction;

        private QRCode(int version) {
            mVersion = version;
            mSize = version * 4 + 17;
            mModules = new boolean[mSize][mSize];
            mIsFunction = new boolean[mSize][mSize];
        }

        static boolean[][] encode(byte[] data) {
            for (int version = 1; version <= 40; version++) {
                int countBits = version <= 9 ? 8 : 16;
                int capacityBits = getNumDataCodewords(version) * 8;
                if (data.length < (1 << countBits) && 4 + countBits + data.length * 8 <= capacityBits) {
                    QRCode qr = new QRCode(version);
                    qr.build(data, countBits, capacityBits);
                    return qr.mModules;
                }
            }
            return null;
        }

        private void build(byte[] data, int countBits, int capacityBits) {
            // Segment: byte mode indicator, character count, data; then terminator and padding.
            BitBuffer bits = new BitBuffer(capacityBits);
            bits.append(0x4, 4);
            bits.append(data.length, countBits);
            for (byte b : data) {
                bits.append(b & 0xFF, 8);
            }
            bits.append(0, Math.min(4, capacityBits - bits.length()));
            bits.append(0, (8 - bits.length() % 8) % 8);
            for (int pad = 0xEC; bits.length() < capacityBits; pad ^= 0xEC ^ 0x11) {
                bits.append(pad, 8);
            }

            drawFunctionPatterns();
            drawCodewords(addEccAndInterleave(bits.toBytes()));

            int bestMask = 0;
            int minPenalty = Integer.MAX_VALUE;
            for (int mask = 0; mask < 8; mask++) {
                applyMask(mask);
                drawFormatBits(mask);
                int penalty = getPenaltyScore();
                if (penalty < minPenalty) {
                    bestMask = mask;
                    minPenalty = penalty;
                }
                applyMask(mask); // XOR again undoes it
            }
            applyMask(bestMask);
            drawFormatBits(bestMask);
        }

        private static int getNumRawDataModules(int version) {
            int result = (16 * version + 128) * version + 64;
            if (version >= 2) {
                int numAlign = version / 7 + 2;
                result -= (25 * numAlign - 10) * numAlign - 55;
                if (version >= 7) {
                    result -= 36;
                }
            }
            return result;
        }

        private static int getNumDataCodewords(int version) {
            return getNumRawDataModules(version) / 8
                    - ECC_CODEWORDS_PER_BLOCK[version] * NUM_ERROR_CORRECTION_BLOCKS[version];
        }

        private void setFunctionModule(int x, int y, boolean dark) {
            mModules[y][x] = dark;
            mIsFunction[y][x] = true;
        }

        private void drawFunctionPatterns() {
            for (int i = 0; i < mSize; i++) {
                setFunctionModule(6, i, i % 2 == 0);
                setFunctionModule(i, 6, i % 2 == 0);
            }
            drawFinderPattern(3, 3);
            drawFinderPattern(mSize - 4, 3);
            drawFinderPattern(3, mSize - 4);

            int[] alignPositions = getAlignmentPatternPositions();
            int count = alignPositions.length;
            for (int i = 0; i < count; i++) {
                for (int j = 0; j < count; j++) {
                    boolean onFinder = (i == 0 && j == 0) || (i == 0 && j == count - 1) || (i == count - 1 && j == 0);
                    if (!onFinder) {
                        drawAlignmentPattern(alignPositions[i], alignPositions[j]);
                    }
                }
            }
            // Reserve the format areas now; the real bits are drawn once the mask is known.
            drawFormatBits(0);
            drawVersion();
        }

        private void drawFinderPattern(int x, int y) {
            for (int dy = -4; dy <= 4; dy++) {
                for (int dx = -4; dx <= 4; dx++) {
                    int dist = Math.max(Math.abs(dx), Math.abs(dy));
                    int xx = x + dx;
                    int yy = y + dy;
                    if (xx >= 0 && xx < mSize && yy >= 0 && yy < mSize) {
                        setFunctionModule(xx, yy, dist != 2 && dist != 4);
                    }
                }
            }
        }

        private void drawAlignmentPattern(int x, int y) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dx = -2; dx <= 2; dx++) {
                    setFunctionModule(x + dx, y + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                }
            }
        }

        private int[] getAlignmentPatternPositions() {
            if (mVersion == 1) {
                return new int[0];
            }
            int numAlign = mVersion / 7 + 2;
            int step = mVersion == 32 ? 26 : (mVersion * 4 + numAlign * 2 + 1) / (numAlign * 2 - 2) * 2;
            int[] result = new int[numAlign];
            result[0] = 6;
            for (int i = numAlign - 1, pos = mSize - 7; i >= 1; i--, pos -= step) {
                result[i] = pos;
            }
            return result;
        }

        private void drawFormatBits(int mask) {
            int data = ECC_LEVEL_BITS << 3 | mask;
            int rem = data;
            for (int i = 0; i < 10; i++) {
                rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
            }
            int bits = (data << 10 | rem) ^ 0x5412;

            for (int i = 0; i <= 5; i++) {
                setFunctionModule(8, i, getBit(bits, i));
            }
            setFunctionModule(8, 7, getBit(bits, 6));
            setFunctionModule(8, 8, getBit(bits, 7));
            setFunctionModule(7, 8, getBit(bits, 8));
            for (int i = 9; i < 15; i++) {
                setFunctionModule(14 - i, 8, getBit(bits, i));
            }
            for (int i = 0; i < 8; i++) {
                setFunctionModule(mSize - 1 - i, 8, getBit(bits, i));
            }
            for (int i = 8; i < 15; i++) {
                setFunctionModule(8, mSize - 15 + i, getBit(bits, i));
            }
            setFunctionModule(8, mSize - 8, true);
        }

        private void drawVersion() {
            if (mVersion < 7) {
                return;
            }
            int rem = mVersion;
            for (int i = 0; i < 12; i++) {
                rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
            }
            int bits = mVersion << 12 | rem;
            for (int i = 0; i < 18; i++) {
                boolean bit = getBit(bits, i);
                int a = mSize - 11 + i % 3;
                int b = i / 3;
                setFunctionModule(a, b, bit);
                setFunctionModule(b, a, bit);
            }
        }

        /**
         * Splits the data codewords into blocks, appends each block's Reed-Solomon codewords and
         * interleaves them: data by column first, then error correction by column.
         */
        private byte[] addEccAndInterleave(byte[] data) {
            int numBlocks = NUM_ERROR_CORRECTION_BLOCKS[mVersion];
            int eccLen = ECC_CODEWORDS_PER_BLOCK[mVersion];
            int rawCodewords = getNumRawDataModules(mVersion) / 8;
            int numShortBlocks = numBlocks - rawCodewords % numBlocks;
            int shortDataLen = rawCodewords / numBlocks - eccLen;

            byte[] generator = reedSolomonGenerator(eccLen);
            byte[][] dataBlocks = new byte[numBlocks][];
            byte[][] eccBlocks = new byte[numBlocks][];
            for (int i = 0, k = 0; i < numBlocks; i++) {
                int len = shortDataLen + (i < numShortBlocks ? 0 : 1);
                dataBlocks[i] = Arrays.copyOfRange(data, k, k + len);
                k += len;
                eccBlocks[i] = reedSolomonRemainder(dataBlocks[i], generator);
            }

            byte[] result = new byte[rawCodewords];
            int n = 0;
            for (int i = 0; i <= shortDataLen; i++) {
                for (int j = 0; j < numBlocks; j++) {
                    if (i < dataBlocks[j].length) {
                        result[n++] = dataBlocks[j][i];
                    }
                }
            }
            for (int i = 0; i < eccLen; i++) {
                for (int j = 0; j < numBlocks; j++) {
                    result[n++] = eccBlocks[j][i];
                }
            }
            return result;
        }

        /**
         * Places the codewords in the zigzag order: two-module columns from the right, going up
         * and down in turn, skipping the vertical timing column and every function module.
         */
        private void drawCodewords(byte[] codewords) {
            int i = 0;
            int totalBits = codewords.length * 8;
            for (int right = mSize - 1; right >= 1; right -= 2) {
                if (right == 6) {
                    right = 5;
                }
                boolean upward = ((right + 1) & 2) == 0;
                for (int vert = 0; vert < mSize; vert++) {
                    for (int j = 0; j < 2; j++) {
                        int x = right - j;
                        int y = upward ? mSize - 1 - vert : vert;
                        if (!mIsFunction[y][x] && i < totalBits) {
                            mModules[y][x] = getBit(codewords[i >>> 3], 7 - (i & 7));
                            i++;
                        }
                    }
                }
            }
        }

        private void applyMask(int mask) {
            for (int y = 0; y < mSize; y++) {
                for (int x = 0; x < mSize; x++) {
                    boolean invert;
                    switch (mask) {
                        case 0:
                            invert = (x + y) % 2 == 0;
                            break;
                        case 1:
                            invert = y % 2 == 0;
                            break;
                        case 2:
                            invert = x % 3 == 0;
                            break;
                        case 3:
                            invert = (x + y) % 3 == 0;
                            break;
                        case 4:
                            invert = (x / 3 + y / 2) % 2 == 0;
                            break;
                        case 5:
                            invert = x * y % 2 + x * y % 3 == 0;
                            break;
                        case 6:
                            invert = (x * y % 2 + x * y % 3) % 2 == 0;
                            break;
                        default:
                            invert = ((x + y) % 2 + x * y % 3) % 2 == 0;
                            break;
                    }
                    if (invert && !mIsFunction[y][x]) {
                        mModules[y][x] = !mModules[y][x];
                    }
                }
            }
        }

        /**
         * The four penalty rules of the standard: runs of five or more, 2x2 blocks, finder-like
         * patterns, and imbalance of dark and light.
         */
        private int getPenaltyScore() {
            int penalty = 0;
            for (int pass = 0; pass < 2; pass++) {
                for (int a = 0; a < mSize; a++) {
                    int runLength = 0;
                    boolean runColor = false;
                    for (int b = 0; b < mSize; b++) {
                        boolean color = pass == 0 ? mModules[a][b] : mModules[b][a];
                        if (b > 0 && color == runColor) {
                            runLength++;
                            if (runLength == 5) {
                                penalty += 3;
                            } else if (runLength > 5) {
                                penalty++;
                            }
                        } else {
                            runColor = color;
                            runLength = 1;
                        }
                        if (b + 10 < mSize && isFinderLike(pass, a, b)) {
                            penalty += 40;
                        }
                    }
                }
            }
            int dark = 0;
            for (int y = 0; y < mSize; y++) {
                for (int x = 0; x < mSize; x++) {
                    boolean color = mModules[y][x];
                    if (color) {
                        dark++;
                    }
                    if (x + 1 < mSize && y + 1 < mSize && color == mModules[y][x + 1]
                            && color == mModules[y + 1][x] && color == mModules[y + 1][x + 1]) {
                        penalty += 3;
                    }
                }
            }
            int total = mSize * mSize;
            int k = Math.abs(dark * 20 - total * 10) / total;
            penalty += k * 10;
            return penalty;
        }

        private static final boolean[] FINDER_LIKE_1 = {true, false, true, true, true, false, true, false, false, false, false};
        private static final boolean[] FINDER_LIKE_2 = {false, false, false, false, true, false, true, true, true, false, true};

        private boolean isFinderLike(int pass, int a, int start) {
            boolean first = true;
            boolean second = true;
            for (int i = 0; i < 11; i++) {
                boolean color = pass == 0 ? mModules[a][start + i] : mModules[start + i][a];
                first &= color == FINDER_LIKE_1[i];
                second &= color == FINDER_LIKE_2[i];
            }
            return first || second;
        }

        private static boolean getBit(int value, int i) {
            return ((value >>> i) & 1) != 0;
        }

        /**
         * Generator polynomial of the given degree, coefficients from the highest power down,
         * the leading 1 left out.
         */
        private static byte[] reedSolomonGenerator(int degree) {
            byte[] result = new byte[degree];
            result[degree - 1] = 1;
            int root = 1;
            for (int i = 0; i < degree; i++) {
                for (int j = 0; j < result.length; j++) {
                    result[j] = (byte) gfMultiply(result[j] & 0xFF, root);
                    if (j + 1 < result.length) {
                        result[j] ^= result[j + 1];
                    }
                }
                root = gfMultiply(root, 0x02);
            }
            return result;
        }

        private static byte[] reedSolomonRemainder(byte[] data, byte[] generator) {
            byte[] result = new byte[generator.length];
            for (byte b : data) {
                int factor = (b ^ result[0]) & 0xFF;
                System.arraycopy(result, 1, result, 0, result.length - 1);
                result[result.length - 1] = 0;
                for (int i = 0; i < result.length; i++) {
                    result[i] ^= gfMultiply(generator[i] & 0xFF, factor);
                }
            }
            return result;
        }

        /**
         * Product in GF(2^8) modulo x^8 + x^4 + x^3 + x^2 + 1.
         */
        private static int gfMultiply(int x, int y) {
            int z = 0;
            for (int i = 7; i >= 0; i--) {
                z = (z << 1) ^ ((z >>> 7) * 0x11D);
                z ^= ((y >>> i) & 1) * x;
            }
            return z & 0xFF;
        }

        /**
         * Appends values bit by bit, most significant bit first.
         */
        private static final class BitBuffer {
            private final boolean[] mBits;
            private int mLength;

            BitBuffer(int capacity) {
                mBits = new boolean[capacity];
            }

            int length() {
                return mLength;
            }

            void append(int value, int count) {
                for (int i = count - 1; i >= 0; i--) {
                    mBits[mLength++] = ((value >>> i) & 1) != 0;
                }
            }

            byte[] toBytes() {
                byte[] result = new byte[mLength / 8];
                for (int i = 0; i < mLength; i++) {
                    if (mBits[i]) {
                        result[i >>> 3] |= 1 << (7 - (i & 7));
                    }
                }
                return result;
            }
        }
    }
}
