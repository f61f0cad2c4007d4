package com.obnelia.base.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.obnelia.yuedashi.manager.ContextManager;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * 图片显示, 基于Universal-Image-Loader. 第一次使用时如果ImageLoader还没有初始化, 用默认配置初始化
 * (内存和磁盘缓存都打开).
 */
public class UImgLoader {

    /**
     * 二维码图片的边长(像素)大约是这么多, ImageView按自己的大小再缩放
     */
    private static final int QR_IMAGE_SIZE = 480;

    /**
     * 二维码四周的空白, 以模块为单位
     */
    private static final int QR_QUIET_ZONE = 4;

    private static final BitmapProcessor GREY_PROCESSOR = new BitmapProcessor() {
        @Override
        public Bitmap process(Bitmap bitmap) {
            return greyBitmap(bitmap);
        }
    };

    private static synchronized ImageLoader getLoader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            loader.init(new ImageLoaderConfiguration.Builder(ContextManager.getApplicationContext())
                    .defaultDisplayImageOptions(options)
                    .build());
        }
        return loader;
    }

    private static DisplayImageOptions.Builder optionsWithDefault(int defaultRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true);
    }

    /**
     * 用ImageLoader的默认选项显示
     */
    public static void disPlay(String url, ImageView imageView) {
        getLoader().displayImage(url, imageView);
    }

    /**
     * 加载中, url为空和加载失败时都显示defaultRes
     */
    public static void disPlay(String url, ImageView imageView, int defaultRes) {
        getLoader().displayImage(url, imageView, optionsWithDefault(defaultRes).build());
    }

    /**
     * 同disPlay, 图片去色后显示(默认图不去色)
     */
    public static void disPlayGrayImage(String url, ImageView imageView, int defaultRes) {
        getLoader().displayImage(url, imageView, optionsWithDefault(defaultRes).postProcessor(GREY_PROCESSOR).build());
    }

    /**
     * 显示, 不写入内存和磁盘缓存
     */
    public static void disPlayAndUncache(String url, ImageView imageView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build();
        getLoader().displayImage(url, imageView, options);
    }

    /**
     * 先从内存和磁盘缓存里删掉uri, 再重新加载显示. 用于同一个路径的图片内容换了的时候.
     */
    public static void removeFromCacheAndDisplay(String uri, ImageView imageView, int defaultRes) {
        ImageLoader loader = getLoader();
        MemoryCacheUtils.removeFromCache(uri, loader.getMemoryCache());
        DiskCacheUtils.removeFromCache(uri, loader.getDiskCache());
        disPlay(uri, imageView, defaultRes);
    }

    /**
     * 清空内存和磁盘缓存
     */
    public static void clear() {
        ImageLoader loader = getLoader();
        loader.clearMemoryCache();
        loader.clearDiskCache();
    }

    /**
     * 去色后的新图片, bitmap为null时返回null
     */
    public static Bitmap greyBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap grey = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(grey).drawBitmap(bitmap, 0, 0, paint);
        return grey;
    }

    /**
     * 把content(支付链接, 邀请链接或者JSON文本)的UTF-8字节画成二维码显示. content为空时不改变ImageView.
     */
    public static void disPlayErweima(String content, ImageView imageView) {
        if (StringUtils.isEmpty(content)) {
            return;
        }
        boolean[][] modules;
        try {
            modules = QrCode.encode(content.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        int count = modules.length + 2 * QR_QUIET_ZONE;
        int scale = Math.max(1, QR_IMAGE_SIZE / count);
        int side = count * scale;
        int[] pixels = new int[side * side];
        Arrays.fill(pixels, 0xFFFFFFFF);
        for (int y = 0; y < modules.length; y++) {
            for (int x = 0; x < modules.length; x++) {
                if (modules[y][x]) {
                    int top = (y + QR_QUIET_ZONE) * scale;
                    int left = (x + QR_QUIET_ZONE) * scale;
                    for (int dy = 0; dy < scale; dy++) {
                        Arrays.fill(pixels, (top + dy) * side + left, (top + dy) * side + left + scale, 0xFF000000);
                    }
                }
            }
        }
        imageView.setImageBitmap(Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888));
    }

    /**
     * QR码编码(ISO/IEC 18004): 字节模式, 纠错级别M, 取能放下数据的最小版本(1到40),
     * 8种掩码里选罚分最低的一种.
     */
    static final class QrCode {

        /** 纠错级别M每块的纠错码字数, 下标是版本 */
        private static final int[] ECC_PER_BLOCK = {-1,
                10, 16, 26, 18, 24, 16, 18, 22, 22, 26, 30, 22, 22, 24, 24, 28, 28, 26, 26, 26,
                26, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28};

        /** 纠错级别M的块数, 下标是版本 */
        private static final int[] NUM_BLOCKS = {-1,
                1, 1, 1, 2, 2, 4, 4, 4, 5, 5, 5, 8, 9, 9, 10, 10, 11, 13, 14, 16,
                17, 17, 18, 20, 21, 23, 25, 26, 28, 29, 31, 33, 35, 37, 38, 40, 43, 45, 47, 49};

        /** 格式信息里纠错级别M的两位 */
        private static final int ECL_M_FORMAT_BITS = 0;

        private final int size;
        private final boolean[][] modules;
        private final boolean[][] isFunction;

        private QrCode(int version) {
            size = version * 4 + 17;
            modules = new boolean[size][size];
            isFunction = new boolean[size][size];
        }

        /**
         * @return 模块矩阵, [行][列], true是深色
         * @throws IllegalArgumentException 数据超过版本40的容量
         */
        static boolean[][] encode(byte[] data) {
            int version = 1;
            while (true) {
                if (version > 40) {
                    throw new IllegalArgumentException("data too long for a QR code: " + data.length + " bytes");
                }
                int countBits = version <= 9 ? 8 : 16;
                if (data.length < (1 << countBits) && 4 + countBits + data.length * 8 <= dataCodewords(version) * 8) {
                    break;
                }
                version++;
            }

            // 数据码字: 模式0100, 字节数, 数据, 终止符, 补齐到字节, 再用0xEC 0x11交替填满
            byte[] codewords = new byte[dataCodewords(version)];
            int capacity = codewords.length * 8;
            int pos = appendBits(codewords, 0, 0x4, 4);
            pos = appendBits(codewords, pos, data.length, version <= 9 ? 8 : 16);
            for (byte b : data) {
                pos = appendBits(codewords, pos, b & 0xFF, 8);
            }
            pos = Math.min(pos + 4, capacity);
            pos = (pos + 7) / 8 * 8;
            for (int i = pos / 8, pad = 0xEC; i < codewords.length; i++, pad ^= 0xEC ^ 0x11) {
                codewords[i] = (byte) pad;
            }

            QrCode qr = new QrCode(version);
            qr.drawFunctionPatterns(version);
            qr.drawCodewords(addEccAndInterleave(codewords, version));

            int bestMask = 0;
            int bestPenalty = Integer.MAX_VALUE;
            for (int mask = 0; mask < 8; mask++) {
                qr.applyMask(mask);
                qr.drawFormatBits(mask);
                int penalty = qr.penalty();
                if (penalty < bestPenalty) {
                    bestMask = mask;
                    bestPenalty = penalty;
                }
                qr.applyMask(mask); // 异或两次即还原
            }
            qr.applyMask(bestMask);
            qr.drawFormatBits(bestMask);
            return qr.modules;
        }

        private static int appendBits(byte[] buffer, int pos, int value, int length) {
            for (int i = length - 1; i >= 0; i--, pos++) {
                if (((value >>> i) & 1) != 0) {
                    buffer[pos >>> 3] |= 0x80 >>> (pos & 7);
                }
            }
            return pos;
        }

        /** 除去功能图形和格式/版本信息后能放数据的模块数 */
        private static int rawDataModules(int version) {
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

        private static int dataCodewords(int version) {
            return rawDataModules(version) / 8 - ECC_PER_BLOCK[version] * NUM_BLOCKS[version];
        }

        /** 分块, 每块算纠错码, 再按列交错: 先所有块的数据码字, 后所有块的纠错码字 */
        private static byte[] addEccAndInterleave(byte[] data, int version) {
            int numBlocks = NUM_BLOCKS[version];
            int eccLen = ECC_PER_BLOCK[version];
            int rawCodewords = rawDataModules(version) / 8;
            int numShortBlocks = numBlocks - rawCodewords % numBlocks;
            int shortBlockLen = rawCodewords / numBlocks;

            byte[] generator = reedSolomonGenerator(eccLen);
            byte[][] blocks = new byte[numBlocks][];
            for (int i = 0, k = 0; i < numBlocks; i++) {
                int dataLen = shortBlockLen - eccLen + (i < numShortBlocks ? 0 : 1);
                byte[] blockData = Arrays.copyOfRange(data, k, k + dataLen);
                k += dataLen;
                // 短块在数据和纠错码之间空一个位置, 使所有块一样长
                byte[] block = new byte[shortBlockLen + 1];
                System.arraycopy(blockData, 0, block, 0, dataLen);
                byte[] ecc = reedSolomonRemainder(blockData, generator);
                System.arraycopy(ecc, 0, block, block.length - eccLen, eccLen);
                blocks[i] = block;
            }

            byte[] result = new byte[rawCodewords];
            for (int i = 0, k = 0; i < shortBlockLen + 1; i++) {
                for (int j = 0; j < numBlocks; j++) {
                    if (i != shortBlockLen - eccLen || j >= numShortBlocks) {
                        result[k++] = blocks[j][i];
                    }
                }
            }
            return result;
        }

        /** 生成多项式(x - a^0)(x - a^1)...(x - a^(degree-1))的系数, 省略最高次项的1 */
        private static byte[] reedSolomonGenerator(int degree) {
            byte[] result = new byte[degree];
            result[degree - 1] = 1;
            int root = 1;
            for (int i = 0; i < degree; i++) {
                for (int j = 0; j < degree; j++) {
                    result[j] = (byte) gfMultiply(result[j] & 0xFF, root);
                    if (j + 1 < degree) {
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

        /** GF(2^8)乘法, 本原多项式x^8 + x^4 + x^3 + x^2 + 1 */
        private static int gfMultiply(int x, int y) {
            int z = 0;
            for (int i = 7; i >= 0; i--) {
                z = (z << 1) ^ ((z >>> 7) * 0x11D);
                z ^= ((y >>> i) & 1) * x;
            }
            return z;
        }

        private void setFunction(int x, int y, boolean dark) {
            modules[y][x] = dark;
            isFunction[y][x] = true;
        }

        private void drawFunctionPatterns(int version) {
            for (int i = 0; i < size; i++) {
                setFunction(6, i, i % 2 == 0);
                setFunction(i, 6, i % 2 == 0);
            }
            drawFinder(3, 3);
            drawFinder(size - 4, 3);
            drawFinder(3, size - 4);

            int[] align = alignmentPositions(version);
            int last = align.length - 1;
            for (int i = 0; i < align.length; i++) {
                for (int j = 0; j < align.length; j++) {
                    boolean nearFinder = (i == 0 && j == 0) || (i == 0 && j == last) || (i == last && j == 0);
                    if (!nearFinder) {
                        for (int dy = -2; dy <= 2; dy++) {
                            for (int dx = -2; dx <= 2; dx++) {
                                setFunction(align[i] + dx, align[j] + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                            }
                        }
                    }
                }
            }

            drawFormatBits(0); // 先占位, 选定掩码后重画
            if (version >= 7) {
                int rem = version;
                for (int i = 0; i < 12; i++) {
                    rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
                }
                int bits = version << 12 | rem;
                for (int i = 0; i < 18; i++) {
                    boolean bit = ((bits >>> i) & 1) != 0;
                    int a = size - 11 + i % 3;
                    int b = i / 3;
                    setFunction(a, b, bit);
                    setFunction(b, a, bit);
                }
            }
        }

        /** 位置探测图形和它外面一圈分隔符 */
        private void drawFinder(int x, int y) {
            for (int dy = -4; dy <= 4; dy++) {
                for (int dx = -4; dx <= 4; dx++) {
                    int xx = x + dx;
                    int yy = y + dy;
                    if (xx >= 0 && xx < size && yy >= 0 && yy < size) {
                        int dist = Math.max(Math.abs(dx), Math.abs(dy));
                        setFunction(xx, yy, dist != 2 && dist != 4);
                    }
                }
            }
        }

        private int[] alignmentPositions(int version) {
            if (version == 1) {
                return new int[0];
            }
            int numAlign = version / 7 + 2;
            int step = (version == 32) ? 26 : (version * 4 + numAlign * 2 + 1) / (numAlign * 2 - 2) * 2;
            int[] result = new int[numAlign];
            result[0] = 6;
            for (int i = numAlign - 1, pos = size - 7; i >= 1; i--, pos -= step) {
                result[i] = pos;
            }
            return result;
        }

        private void drawFormatBits(int mask) {
            int data = ECL_M_FORMAT_BITS << 3 | mask;
            int rem = data;
            for (int i = 0; i < 10; i++) {
                rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
            }
            int bits = (data << 10 | rem) ^ 0x5412;

            for (int i = 0; i <= 5; i++) {
                setFunction(8, i, bit(bits, i));
            }
            setFunction(8, 7, bit(bits, 6));
            setFunction(8, 8, bit(bits, 7));
            setFunction(7, 8, bit(bits, 8));
            for (int i = 9; i < 15; i++) {
                setFunction(14 - i, 8, bit(bits, i));
            }
            for (int i = 0; i < 8; i++) {
                setFunction(size - 1 - i, 8, bit(bits, i));
            }
            for (int i = 8; i < 15; i++) {
                setFunction(8, size - 15 + i, bit(bits, i));
            }
            setFunction(8, size - 8, true); // 固定的深色模块
        }

        private static boolean bit(int value, int i) {
            return ((value >>> i) & 1) != 0;
        }

        /** 从右下角开始, 两列一组之字形放入码字, 跳过功能模块和第6列 */
        private void drawCodewords(byte[] codewords) {
            int i = 0;
            for (int right = size - 1; right >= 1; right -= 2) {
                if (right == 6) {
                    right = 5;
                }
                for (int vert = 0; vert < size; vert++) {
                    for (int j = 0; j < 2; j++) {
                        int x = right - j;
                        boolean upward = ((right + 1) & 2) == 0;
                        int y = upward ? size - 1 - vert : vert;
                        if (!isFunction[y][x] && i < codewords.length * 8) {
                            modules[y][x] = bit(codewords[i >>> 3], 7 - (i & 7));
                            i++;
                        }
                    }
                }
            }
        }

        private void applyMask(int mask) {
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    boolean invert;
                    switch (mask) {
                        case 0: invert = (x + y) % 2 == 0; break;
                        case 1: invert = y % 2 == 0; break;
                        case 2: invert = x % 3 == 0; break;
                        case 3: invert = (x + y) % 3 == 0; break;
                        case 4: invert = (x / 3 + y / 2) % 2 == 0; break;
                        case 5: invert = x * y % 2 + x * y % 3 == 0; break;
                        case 6: invert = (x * y % 2 + x * y % 3) % 2 == 0; break;
                        default: invert = ((x + y) % 2 + x * y % 3) % 2 == 0; break;
                    }
                    if (invert && !isFunction[y][x]) {
                        modules[y][x] = !modules[y][x];
                    }
                }
            }
        }

        /** 标准的四条罚分规则: 同色连续, 2x2同色块, 类似探测图形的1:1:3:1:1, 深色比例 */
        private int penalty() {
            int result = 0;
            for (int a = 0; a < size; a++) {
                int rowRun = 1;
                int colRun = 1;
                for (int b = 1; b <= size; b++) {
                    if (b < size && modules[a][b] == modules[a][b - 1]) {
                        rowRun++;
                    } else {
                        result += rowRun >= 5 ? rowRun - 2 : 0;
                        rowRun = 1;
                    }
                    if (b < size && modules[b][a] == modules[b - 1][a]) {
                        colRun++;
                    } else {
                        result += colRun >= 5 ? colRun - 2 : 0;
                        colRun = 1;
                    }
                }
            }
            for (int y = 0; y < size - 1; y++) {
                for (int x = 0; x < size - 1; x++) {
                    boolean c = modules[y][x];
                    if (c == modules[y][x + 1] && c == modules[y + 1][x] && c == modules[y + 1][x + 1]) {
                        result += 3;
                    }
                }
            }
            boolean[] finderLike = {true, false, true, true, true, false, true};
            for (int a = 0; a < size; a++) {
                for (int b = 0; b + 7 <= size; b++) {
                    if (matches(finderLike, a, b, true)) {
                        if (isLight(a, b - 4, b, true) || isLight(a, b + 7, b + 11, true)) {
                            result += 40;
                        }
                    }
                    if (matches(finderLike, a, b, false)) {
                        if (isLight(a, b - 4, b, false) || isLight(a, b + 7, b + 11, false)) {
                            result += 40;
                        }
                    }
                }
            }
            int dark = 0;
            for (boolean[] row : modules) {
                for (boolean m : row) {
                    if (m) {
                        dark++;
                    }
                }
            }
            int total = size * size;
            result += ((Math.abs(dark * 20 - total * 10) + total - 1) / total - 1) * 10;
            return result;
        }

        private boolean module(int line, int index, boolean inRow) {
            return inRow ? modules[line][index] : modules[index][line];
        }

        private boolean matches(boolean[] pattern, int line, int start, boolean inRow) {
            for (int i = 0; i < pattern.length; i++) {
                if (module(line, start + i, inRow) != pattern[i]) {
                    return false;
                }
            }
            return true;
        }

        /** [from, to)全是浅色, 符号外面算浅色 */
        private boolean isLight(int line, int from, int to, boolean inRow) {
            for (int i = from; i < to; i++) {
                if (i >= 0 && i < size && module(line, i, inRow)) {
                    return false;
                }
            }
            return true;
        }
    }
}
