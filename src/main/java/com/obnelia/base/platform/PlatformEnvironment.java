/*
 * Finds the device's storage volumes once, when the singleton is built, and derives app folder
 * paths and free/total space figures from them. The constructor calls getSysStorage, which reads
 * StorageVolume entries through reflection on API 12 and above. If that fails, or on older APIs,
 * it parses /proc/mounts and /system/etc/vold.fstab instead. In both cases
 * setPrimaryStorageIntoList then merges the external-storage directory into the lists. The first
 * entry of the writable list drives getSDCardPath, most folder paths and rootString. initInstance
 * must run before getInstance returns non-null, and the static StatFs helpers report failure as
 * -1.
 */
package com.obnelia.base.platform;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.obnelia.base.util.FileUtils;
import com.obnelia.base.util.IOUtils;
import com.obnelia.base.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class PlatformEnvironment {

	public static final String USER_AGENT = "Mozilla/5.0 (Linux; U; Android 5.1; en; Nexus 5 Build/LMY471) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Yolo/1.0.0.0 Mobile Safari/534.30";
	
	/**
	 * Assigned only by initInstance; getInstance returns null until then.
	 */
	private static PlatformEnvironment mInstance = null;

	/**
	 * Every volume path from the reflective scan, plus the primary path if it was absent.
	 */
	private List<String> mListStorageAll = null;
	/**
	 * Writable volume paths in discovery order; index 0 is treated as the default card by
	 * getSDCardPath and the constructor.
	 */
	private List<String> mListStorageAvaliable = null;
	/**
	 * Removable volumes, plus the primary path unless the internal list also holds it.
	 */
	private List<String> mListStorageExternal = null;
	/**
	 * Non-removable volumes; filled only by the reflective scan, so it stays empty after the
	 * fallback scan.
	 */
	private List<String> mListStorageInternal = null;
	private String mStoragePrimary = null;

	/**
	 * Changed only for the mounted, read-only and bad-removal states; any other state keeps the
	 * previous value.
	 */
	private boolean mExternalStorageWriteable = false;

	/**
	 * First path segment of the default card with both slashes, or empty when no writable storage
	 * was found.
	 */
	private String rootString = "";
    /**
     * Not final, so changing it moves every derived folder and the suffix stripped by
     * hasEnoughAllocateSizeCurrentDownloadPath.
     */
    public static String UolFolderName = "UolApp";
    public static final String DOWNLOAD_ALBUM_ART_FOLDER_NAME = "albumart" + File.separator;
    public static final String IMPORT_ALBUM_ART_FOLDER_NAME = "albumart_import" + File.separator;
    public static final String IMAGE_LOADER_DISK_CACHE_FOLDER_NAME = "image_loader" + File.separator;
    public static final String LYRICS_FOLDER_NAME = "lyrics" + File.separator;
    public static final String LYRICS_PREDOWN_FOLDER_NAME = "lyrics_predown" + File.separator;

	private PlatformEnvironment(Context context) {
		
		mListStorageAll = new ArrayList<String>();
		mListStorageAvaliable = new ArrayList<String>();
		mListStorageExternal = new ArrayList<String>();
		mListStorageInternal = new ArrayList<String>();
		mStoragePrimary = "";
		
		// init internal & external storage list
		getSysStorage(context);
		
		// Trace: "/storage/emulated/0" gives temp2 "storage/emulated/0" and index 7. Because temp2
		// lost one leading character, temp.substring(0, 8) is "/storage/". A path with only one
		// segment, such as "/sdcard", gives index -1 and so an empty root.
		if (mListStorageAvaliable != null && mListStorageAvaliable.size() != 0) {
			String temp = mListStorageAvaliable.get(0); // "/mnt/sdcard"
			String temp2 = temp.substring(1, temp.length()); // "mnt/sdcard"
			if (android.os.Build.VERSION.SDK_INT > 7) { // Froyo
				int index = temp2.indexOf(File.separator);
				setRootString(temp.substring(0, index + 1));
			} else {
				setRootString(temp.substring(0, temp.length()));
			}
		}
	}

	/**
	 * Returns the first writable volume, or null when none was found.
	 */
	public String getSDCardPath() {
		if (mListStorageAvaliable != null && mListStorageAvaliable.size() > 0) {
			return mListStorageAvaliable.get(0);
		}
		return null;
	}

	/**
	 * For example, "/mnt/sdcard" becomes "/mnt/sdcard/UolApp/"; the result is null when there is
	 * no card.
	 */
	public String getDownloadPath() {
		String sdCardPath = getSDCardPath();
		if (StringUtils.isNotEmpty(sdCardPath)) {
            sdCardPath =  StringUtils.stringAppend(sdCardPath, File.separator, UolFolderName, File.separator);
			return sdCardPath;
		}
		return null;
	}
    
    /**
     * This and the four getters below concatenate onto getDownloadPath. With no card, the result
     * therefore begins with the text "null", for example "nullalbumart/".
     */
    public String getDownloadAlbumArtPath(){
        return getDownloadPath() + DOWNLOAD_ALBUM_ART_FOLDER_NAME;
    }
    
    public String getImportAlbumArtPath(){
        return getDownloadPath() + IMPORT_ALBUM_ART_FOLDER_NAME;
    }
    
    public String getLyricFolderPath(){
    	return getDownloadPath() + LYRICS_FOLDER_NAME;
    }
    
    public String getPredownloadedLyricFolderPath(){
    	return getDownloadPath() + LYRICS_PREDOWN_FOLDER_NAME;
    }
    
    public String getImageLoaderDisCachePath(){
        return getDownloadPath() + IMAGE_LOADER_DISK_CACHE_FOLDER_NAME;
    }
	/**
	 * get available download paths from all SDcard list
	 */
	public List<String> getAvailableDownloadPaths() {
		// One entry per writable volume, in list order; the list is empty, not null, when none
		// exists.
		List<String> download_paths = new ArrayList<String>();
		
		if (mListStorageAvaliable != null && mListStorageAvaliable.size() > 0) {
			for (int i = 0; i < mListStorageAvaliable.size(); i++) {
				String path = StringUtils.stringAppend(mListStorageAvaliable.get(i), File.separator, UolFolderName, File.separator);
				download_paths.add(path);
			}
		}
	    return download_paths;
	}
	
    
    
    public String getCachePath() {
        String downPath = getDownloadPath();
        if (StringUtils.isNotEmpty(downPath)) {
            // Appends to the download folder, so "/mnt/sdcard" yields
            // "/mnt/sdcard/UolApp/YoloCaches/".
            return StringUtils.stringAppend(getDownloadPath(),"YoloCaches", File.separator);
        }
        return null;
    }

    
    public String getBookmarkPath() {
        String sdCardPath = getSDCardPath();
        if (StringUtils.isNotEmpty(sdCardPath)) {
            // Placed directly under the card root, not inside the UolApp folder.
            return StringUtils.stringAppend(sdCardPath, File.separator, "YoloFavorite", File.separator);
        }
        return null;
    }
    

	public String getWaStatsPath() {
		String sdCardPath = getSDCardPath();
		if (StringUtils.isNotEmpty(sdCardPath)) {
			return StringUtils.stringAppend(sdCardPath, File.separator, "YoloStats", File.separator);
		}
		return null;
	}
	
	
	/**
	 * Measure the available space in the internal memory
	 */
	public static long getAvailableInternalMemorySize() {
		// Stays -1 if StatFs throws; the exception is swallowed silently.
		long size = -1l;
		try{
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Both operands are already long locals, so the product cannot overflow int.
			size = availableBlocks * blockSize *1l;
		}catch(Exception e){
		}
		return size;
	}
	/**
	 * Measure the available space on the SD card
	 */
	public static long getDiskAvailableSize() {
		long sDiskAvailableSize = -1l;
		try{
			// Returns -1 when the primary external storage is not mounted.
			if(isDiskMounted()) {
				StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
				// The leading 1l makes the whole product long. For example, 4096-byte blocks times
				// 1,048,576 blocks is 4,294,967,296, which would overflow int.
				sDiskAvailableSize = 1l * statFs.getBlockSize() * statFs.getAvailableBlocks();
			}
		}catch(Throwable e){
		    e.printStackTrace();
		}
		return sDiskAvailableSize;
	}
	
	/**
	 * Measure the available space on the SDCard ,by the path
	 */
	public static long getAvailableSizeByPath(String path) {
		long sAvailableSize = -1l;
		try{
	        // A missing or unreadable path makes StatFs throw, leaving -1.
	        StatFs statFs = new StatFs(path);
	        sAvailableSize = 1l * statFs.getBlockSize() * statFs.getAvailableBlocks();
		}catch(Throwable e){
		    e.printStackTrace();
		}
		return sAvailableSize;
	}

	/**
	 * Measure the total space on the SDCard ,by the path
	 */
	public static long getTotalSizeByPath(String path) {
		long sTotalSize = -1l;
		try{
			StatFs statFs = new StatFs(path);
			sTotalSize = 1l * statFs.getBlockSize() * statFs.getBlockCount();
		}catch(Throwable e){
			e.printStackTrace();
		}
		return sTotalSize;
	}
	
	
	/**
	 * Measure the whole available space of the sdcard
	 */
	public long getAvailableROMSize() {
		long avaliableSize = 0;
		// Returns -1 only for an empty list. If every path fails, the sum is 0, because
		// non-positive sizes are skipped.
		if(mListStorageAvaliable == null || mListStorageAvaliable.size() == 0)  return -1;
		for (int i = 0; i < mListStorageAvaliable.size(); i++) {
			long size = getAvailableSizeByPath(mListStorageAvaliable.get(i));
			if (size > 0) {
				avaliableSize += size;
			}
		}
		return avaliableSize;
	}
	
	/**
	 * Measure the whole total space of the sdcard
	 */
	public long getTotalROMSize() {
		long totalSize = 0;
		// Same rules as getAvailableROMSize: -1 for no volumes, and failed paths are left out of
		// the sum.
		if(mListStorageAvaliable == null || mListStorageAvaliable.size() == 0) return -1;
		for (int i = 0; i < mListStorageAvaliable.size(); i++) {
			long size = getTotalSizeByPath(mListStorageAvaliable.get(i));
			if (size > 0) {
				totalSize += size;
			}
		}
		return totalSize;
	}
	
	public static boolean isDiskHasEnoughAllocateSize(long needSize) {
		// The check is strict, so free space exactly equal to needSize counts as not enough.
		return getDiskAvailableSize() > needSize;
	}
	
	/**
	 * Decide whether to have the correct space to save
	 */
	public static boolean hasEnoughAllocateSizeCurrentDownloadPath(long needSize, String path) {
		// Empty input returns false. A trailing "/UolApp/" is stripped so that StatFs queries the
		// card root: "/mnt/sdcard/UolApp/" becomes "/mnt/sdcard".
		if (!StringUtils.isEmpty(path)) {
			String basePath = path;
			String appendStr = File.separator + UolFolderName + File.separator;
	        if (path.endsWith(appendStr)) {
	            basePath = path.substring(0,path.length() - appendStr.length());
	        }
	        return hasEnoughAllocateSizeForPath(needSize, basePath);
		}
		return false;
	}
	
	/**
	 * Find a space to save the SD card
	 */
	public String findEnoughAllocateSizeSDCard(long needSize) {
		// Returns the first volume, in list order, with strictly more free space than needSize;
		// otherwise null.
		if (mListStorageAvaliable != null && mListStorageAvaliable.size()>0) {
			for (String mSdCard : mListStorageAvaliable) {    
				if(hasEnoughAllocateSizeForPath(needSize, mSdCard)){
					return mSdCard;
				}
	    }
	 }
		return null;
	}
	
	
	public static boolean hasEnoughAllocateSizeForPath(long needSize, String path){
		return getAvailableSizeByPath(path) > needSize;
	}
	
	/**
	 * Judge SD card is properly installed
	 */
	public static final boolean isDiskMounted() {
		String sdcardState = Environment.getExternalStorageState();
		return sdcardState.equals(Environment.MEDIA_MOUNTED);
	}
	/**
	 * Get the total RAM memory
	 * 
	 */
	public static long getRamTotalSize() {	
		// Stays -1 if the MemTotal line is missing or cannot be parsed.
		long totalSize = -1;
	    BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/meminfo"));
			String load = reader.readLine();
			while (load != null) {
			    if (load.startsWith("MemTotal")) {
			        // A line such as "MemTotal:  2048000 kB" splits on whitespace into a number at
			        // index 1. The value is in kB, so << 10 multiplies it by 1024, giving
			        // 2,097,152,000 bytes.
			        String[] results = load.split("\\s+");
			        totalSize = (Long.parseLong(results[1]) << 10);
			        break;
			    }
				load = reader.readLine();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			IOUtils.closeReader(reader);
		}
		return totalSize;
	}
	
	/**
	 * Get the current available RAM memory
	 */
	public static long getRamAvailableSize(Context context) {
	    if (context == null) return -1l;
	    ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
	    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	    am.getMemoryInfo(mi);
	    // Free RAM in bytes, as reported by ActivityManager.MemoryInfo.
	    return mi.availMem;
	}


	public static PlatformEnvironment initInstance(Context context) {
		// Only the first call builds the instance, so contexts passed to later calls are ignored.
		if (mInstance == null) {
		    mInstance = new PlatformEnvironment(context);
		}
		return mInstance;
	}
	
	public static PlatformEnvironment getInstance(){
	    return mInstance;
	}

	
	private void getSysStorage(Context context) {
		// API 12 and above use the reflective StorageManager path; older releases parse system
		// files.
		if (Build.VERSION.SDK_INT >= 12) {
			getSysStorageByReflect(context);
		} else {
			getSysStorageByNormalAPI();
		}
	}

	/**
	 * get internal storage and external storage list use /proc/mounts & /system/etc/vold.fstab
	 */
	private void getAllStorageLocations() {
		List<String> mMounts = new ArrayList<String>(10);
		List<String> mVold = new ArrayList<String>(10);
		// Both lists are seeded with the primary path so that it survives the intersection below;
		// mStoragePrimary must already be set.
		mMounts.add(mStoragePrimary);
		mVold.add(mStoragePrimary);

		Scanner scanner = null;
		try {
			File mountFile = new File("/proc/mounts");
			if (mountFile.exists()) {
				scanner = new Scanner(mountFile);
				while (scanner.hasNext()) {
					String line = scanner.nextLine();
					// Only block devices under vold count; the second space-separated field is the
					// mount point.
					if (line.startsWith("/dev/block/vold/")) {
						String[] lineElements = line.split(" ");
						String element = lineElements[1];

						if (!element.equals(mStoragePrimary))
							mMounts.add(element);
					}
				}
				scanner.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			File voldFile = new File("/system/etc/vold.fstab");
			if (voldFile.exists()) {
				scanner = new Scanner(voldFile);
				while (scanner.hasNext()) {
					String line = scanner.nextLine();
					if (line.startsWith("dev_mount")) {
						String[] lineElements = line.split(" ");
						// The third field of a dev_mount line is the mount point; anything from a
						// colon on is dropped, so "/mnt/x:y" becomes "/mnt/x".
						String element = lineElements[2];

						if (element.contains(":")) {
							element = element.substring(0, element.indexOf(":"));
						}

						if (!element.equals(mStoragePrimary))
							mVold.add(element);
					}
				}
				scanner.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Keeps only mounts also listed in vold.fstab. After remove, i-- makes the loop revisit
		// the index the next element shifted into.
		for (int i = 0; i < mMounts.size(); i++) {
			String mount = mMounts.get(i);
			if (!mVold.contains(mount))
				mMounts.remove(i--);
		}
		mVold.clear();

		for (String mount : mMounts) {
			File root = new File(mount);
			// Only existing, writable directories are added to the writable list.
			if (root.exists() && root.isDirectory() && root.canWrite()) {
				mListStorageAvaliable.add(mount);
			}
		}
		mMounts.clear();
	}

	/**
	 * get storage path use normal API
	 */
	private void getSysStorageByNormalAPI() {
		// The order matters: the primary path must exist before getAllStorageLocations seeds its
		// lists with it, and before it is merged into the lists.
		setStoragePrimary();
		getAllStorageLocations();
		setPrimaryStorageIntoList();
	}

	/**
	 * get storage path use StorageVolume /StorageManager by reflect
	 */
	private void getSysStorageByReflect(Context context) {
		try {
			Object storageManager = context.getSystemService("storage");
			String storageVolumeClassName = "android.os.storage.StorageVolume";
			Class<?> storageVolumeClass = Class.forName(storageVolumeClassName);

			// Any failure here or below, including a missing isEmulated or getStorageId method,
			// makes the catch block rerun discovery through the fallback scan.
			Method methodGetVolumeList = storageManager.getClass().getDeclaredMethod("getVolumeList", (Class[]) null);
			methodGetVolumeList.setAccessible(true);
			Object[] storageVolume = (Object[]) methodGetVolumeList.invoke(storageManager);

			Method methodGetPath = storageVolumeClass.getMethod("getPath");
			methodGetPath.setAccessible(true);
			Method methodIsremoveable = storageVolumeClass.getMethod("isRemovable");
			methodIsremoveable.setAccessible(true);
			Method methodIsEmulated = storageVolumeClass.getMethod("isEmulated");
			methodIsEmulated.setAccessible(true);
			Method methodGetStorageId = storageVolumeClass.getMethod("getStorageId");
			methodGetStorageId.setAccessible(true);

			// Each volume goes into All, and into External or Internal according to isRemovable.
			// It also enters the writable list whenever the path is writable, whatever its mount
			// state.
			for (int i = 0; i < storageVolume.length; i++) {
				String path = (String) methodGetPath.invoke(storageVolume[i]);
				boolean removeable = (Boolean) methodIsremoveable.invoke(storageVolume[i]);
				mListStorageAll.add(path);
				if (removeable) {
					mListStorageExternal.add(path);
				} else {
					mListStorageInternal.add(path);
				}
				File file = new File(path);
				if (file.canWrite()) {
					mListStorageAvaliable.add(path);
				}
			}
			// The primary path is read only after the loop, so it is merged in without disturbing
			// the discovered order.
			setStoragePrimary();
			setPrimaryStorageIntoList();
		} catch (Exception e) {
			e.printStackTrace();
			getSysStorageByNormalAPI();
		}
	}

	/**
	 * The primary path is inserted at index 0 only when it is absent, and into the available list
	 * only when it is also writable. An entry that is already
	 * present is not moved, so getSDCardPath returns the primary only if it was missing or already
	 * first.
	 */
	private void setPrimaryStorageIntoList() {
		if (StringUtils.isNotEmpty(mStoragePrimary)){
			if (!mListStorageAll.contains(mStoragePrimary)) {
				mListStorageAll.add(0, mStoragePrimary);
			}
			if (!mListStorageAvaliable.contains(mStoragePrimary) && isDiskMounted()
					&& new File(mStoragePrimary).canWrite()) {
				mListStorageAvaliable.add(0, mStoragePrimary);
			}
			if (!mListStorageExternal.contains(mStoragePrimary)) {
				mListStorageExternal.add(0, mStoragePrimary);
			}
			if (mListStorageInternal.contains(mStoragePrimary)) {
				// On the reflective path this undoes the insert above when the primary is
				// non-removable; the fallback path never fills the internal list, so the primary
				// stays external there.
				mListStorageExternal.remove(mStoragePrimary);
			}
		}
	}

	public void refreshStorageState(Context context) {
		// The lists are cleared and rebuilt, but rootString is not recomputed here.
		mListStorageAll.clear();
		mListStorageAvaliable.clear();
		mListStorageExternal.clear();
		mListStorageInternal.clear();

		getSysStorage(context);
	}

	/**
	 * set the primary (default) storage path
	 */
	private void setStoragePrimary() {
		if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState())) {
			mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equalsIgnoreCase(Environment.getExternalStorageState())) {
			mExternalStorageWriteable = false;
		} else if (Environment.MEDIA_BAD_REMOVAL.equalsIgnoreCase(Environment.getExternalStorageState())) {
			mExternalStorageWriteable = false;
		}
		// Taken whatever the mount state, so the primary path is set even when the storage is
		// unmounted.
		mStoragePrimary = Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * return whether the default storage is writeable
	 */
	public boolean isDefaultStorageWriteable() {
		return mExternalStorageWriteable;
	}

	/**
	 * @return the rootString
	 */
	public String getRootString() {
		return rootString;
	}

	/**
	 * @param aRootString the rootString to set
	 */
	private void setRootString(String aRootString) {
		rootString = aRootString;
	}

	public boolean hasAvaliableStorage() {
		if (mListStorageAvaliable != null && mListStorageAvaliable.size() > 0) {
			return true;
		}
		return false;
	}
    
    public static int checkSDCard() {
        int res = 0;
        // Returns -1 when FileUtils reports no card and -2 when free space is exactly 0. An
        // unmounted disk gives -1 from getDiskAvailableSize, so it falls through to 0.
        if( !FileUtils.isSDCardExist() ) {
            res = -1;
        } else if( getDiskAvailableSize() == 0 ) {
            res = -2;
        }
        return res;
    }
    
    public static int checkSDCardByPath(String path) {
        int res = 0;
        // Codes: -3 for a null or empty path, -1 when StatFs fails, -2 for no free space, and 0
        // otherwise.
        if (path == null || path.equals("")) {
            res = -3;
        } else {
            long availableSize = getAvailableSizeByPath(path);
            if (availableSize == -1l) {
                res = -1;
            } else if (availableSize == 0) {
                res = -2;
            } else {
                res = 0;
            }
        }
        return res;
    }
    
   
}
