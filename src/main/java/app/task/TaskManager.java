/*
 * Tracks APK files downloaded by ad networks, so the app can find the file that appeared after an
 * ad and read its package name. setNetworkFirmType maps a network id to a source code ("1", "3" or
 * "5"), stores it in adSource and snapshots that source's download folders. getLatestDownloadFile
 * later rescans the same folders and compares them with the snapshot to pick the new file, and
 * getPackageByFile reads that file's package. The class also decides, from online config and the
 * play count, whether to interrupt with a reward task dialog. All state lives in one lazily
 * created instance, and reset clears the per-ad fields.
 */
package app.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import ad.util.AppContext;
import ad.util.BaseUtils;
import ad.util.DataLoader;
import app.config.UserSession;
import app.device.NumberUtils;

import i.v.bean.TaskConfig;
import i.v.bean.TaskData;
import i.v.bean.UserData;
import i.v.task.view.TaskDialog;
import i.x.user.bean.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TaskManager {
    /**
     * Double-checked lazy singleton; volatile keeps other threads from seeing a partly built
     * instance.
     */
    public static volatile TaskManager instance;
    public TaskConfig taskConfig;
    /**
     * Snapshots set by collectDownloadFiles when resetFiles is true. When the primary folder is
     * empty, the fallback scan replaces the snapshot, so it may hold an empty list. It stays null
     * until first set.
     */
    public List<File> downloadFilesCSJ;//穿山甲APK
    public List<File> downloadFilesGDT;//广点通APK
    public List<File> downloadFilesKS;//快手APK

    public static final String OBS_TASK_INSTALL = "task_install";//安装APP
    public static final String OBS_TASK_FINISHED = "task_finish";//完成任务
    public static final String SCENE_TASK = "14";//任务场景值
    /**
     * Package name compared by isCpaTask; it is set only through setTaskPackage.
     */
    public String taskPackage;
    public String adSource;//广告来源
    public String lastPackageName;//上次下载的包名
    public boolean playerH5Ad;//是否播放H5广告

    /**
     * Scan roots set again on every constructor run. collectDownloadFiles tries PATH1 first and
     * uses PATH2 as the fallback.
     */
    public static String KS_DOWNFILE_PATH1;
    public static String KS_DOWNFILE_PATH2;
    public static String GDT_DOWNFILE_PATH1;
    public static String GDT_DOWNFILE_PATH2;
    public static String CSJ_DOWNFILE_PATH1;
    public static String CSJ_DOWNFILE_PATH2;

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the six scan roots from the app's storage folders plus suffixes from getUserData.
     * User data must therefore be loadable, and the external folders must be non-null, when the
     * singleton is first requested.
     */
    public TaskManager() {
        Context context = AppContext.getInstance().getContext();
        UserData userData = BaseUtils.getUserData();
        KS_DOWNFILE_PATH1 = context.getExternalFilesDir(userData.getPathKS1()).getAbsolutePath();
        KS_DOWNFILE_PATH2 = context.getFilesDir().getAbsolutePath() + userData.getPathKS2();

        GDT_DOWNFILE_PATH1 = context.getExternalCacheDir().getAbsolutePath() + userData.getPathGDT1();
        GDT_DOWNFILE_PATH2 = context.getFilesDir().getAbsolutePath() + userData.getPathGDT2();

        CSJ_DOWNFILE_PATH1 = context.getExternalFilesDir(userData.getPathCSJ1()).getAbsolutePath();
        CSJ_DOWNFILE_PATH2 = Environment.getExternalStorageDirectory().getAbsoluteFile() + userData.getPathCSJ2();
    }

    /**
     * 获取当前广告来源最新下载的文件
     * @return
     */
    public final File getLatestDownloadFile(){
        // With no source chosen yet, either before setNetworkFirmType or after reset, there is no
        // file to report.
        if(TextUtils.isEmpty(adSource)){
            return null;
        }

        File currentFile = null;
        // A fresh scan of the same folders that leaves the snapshot untouched, so the comparison
        // sees files that arrived since setNetworkFirmType.
        List<File> downloadFiles = collectDownloadFiles(adSource, true, false);
        if("1".equals(adSource)){//穿山甲
            currentFile = findNewFile(getDownloadFilesCSJ(), downloadFiles);
        }else if("3".equals(adSource)){//广点通
            currentFile = findNewFile(getDownloadFilesGDT(),downloadFiles);
        }else{//默认快手
            currentFile = findNewFile(getDownloadFilesKS(),downloadFiles);
        }

        return currentFile;
    }

    /**
     * Returns the first current file that is not in the previous snapshot; because current files
     * are sorted oldest first, that is the oldest new arrival. With no snapshot or no new file it
     * falls back to the newest file, and with no current files it returns null. Example: snapshot
     * [a, b] and current [a, b, c] give c, while current [a, b] gives b.
     */
    public final File findNewFile(List<File> preFiles, List<File> currentFiles){
        if(currentFiles != null && currentFiles.size()>0){
            if(preFiles != null && preFiles.size() >0){
                for(File file: currentFiles){
                    // contains relies on File.equals, which compares paths, so a file rewritten in
                    // place at the same path does not count as new.
                    if(!preFiles.contains(file)){
                       return file;
                    }
                }
                return currentFiles.get(currentFiles.size()-1);
            }else{
                return currentFiles.get(currentFiles.size()-1);
            }
        }
        return null;
    }

    /**
     * 扫描广告文件
     */
    public final List<File> collectDownloadFiles(String adType, boolean mode, boolean resetFiles){
        if(TextUtils.isEmpty(adType)){
            return  null;
        }
        List<File> files = new ArrayList<>();
        switch (adType){
            case "1"://穿山甲
                scanDirectory(mode?CSJ_DOWNFILE_PATH1:CSJ_DOWNFILE_PATH2, files);
                if(resetFiles){
                    setDownloadFilesCSJ(files);
                }
                break;
            case "3"://广点通
                scanDirectory(mode?GDT_DOWNFILE_PATH1:GDT_DOWNFILE_PATH2, files);
                if(resetFiles){
                    setDownloadFilesGDT(files);
                }
                break;
            case "5"://快手
                scanDirectory(mode?KS_DOWNFILE_PATH1:KS_DOWNFILE_PATH2, files);
                if(resetFiles){
                    setDownloadFilesKS(files);
                }
                break;
        }

        if(files.size() >0){
            //根据文件的最后修改时间按升序进行排序
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Three-way comparison of the long timestamps. Equal times keep their existing
                    // order, because Collections.sort is stable.
                    return a.lastModified() < b.lastModified()?-1:a.lastModified()==b.lastModified()?0:1;
                }
            });

            return files;
        }else if(mode){
            return collectDownloadFiles(adType, false, resetFiles);
        }else
            return null;
    }

    /**
     * 扫描apk文件
     * @param path
     * @param files
     * @return
     */
    public final List<File> scanDirectory(String path, List<File> files) {
        // Depth-first walk that adds every regular file, not only APKs, to the caller's list. A
        // missing or unreadable folder adds nothing.
        File dir = new File(path);
        if (dir.isDirectory()) {
            File[] listFiles = dir.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (int i = 0; i < listFiles.length; i++) {
                    File file = listFiles[i];
                    if (file.isDirectory()) {
                        scanDirectory(file.getAbsolutePath(), files);
                    } else {
                        files.add(file);
                    }
                }
            }
        }
        return files;
    }

    /**
     * 是否已下载过该包
     * @return
     */
    public File existDownloadApk(){
        // Returns the newest download only when it parses as a package with a name; otherwise it
        // returns null.
        if(TextUtils.isEmpty(adSource)){
            return null;
        }
        File file = getLatestDownloadFile();
        String packageName = getPackageByFile(file);
        if(!TextUtils.isEmpty(packageName)){
            return file;
        }else
            return null;
    }

    public List<File> getDownloadFilesCSJ() {
        return downloadFilesCSJ;
    }

    public List<File> getDownloadFilesGDT() {
        return downloadFilesGDT;
    }

    public List<File> getDownloadFilesKS() {
        return downloadFilesKS;
    }

    public String getLastPackageName() {
        return lastPackageName;
    }

    /**
     * 通过apk文件获取包名
     * @param file
     * @return
     */
    public String getPackageByFile(File file){
        if(file == null || !file.exists() || !file.isFile()){
            return null;
        }
        String absolutePath = file.getAbsolutePath();
        try{
            Context context = AppContext.getInstance().getContext();
            PackageManager pm = context.getPackageManager();
            // getPackageArchiveInfo returns null for a file it cannot parse as an APK; the
            // resulting exception on reading packageName is caught, and the method returns null.
            PackageInfo info = pm.getPackageArchiveInfo(absolutePath, PackageManager.GET_ACTIVITIES);
            return info.packageName;
        }catch (Throwable t){
            t.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the first video task from the task config, stamped with the popup count from online
     * config. It returns null when there is no config or when the config turns interception off.
     * The cached TaskData object is modified on every call.
     */
    public TaskData getRewardTask() {
        Config config = UserSession.getInstance().getOnLineConfig();
        if(config == null)
            return null;
        if(!config.isInterceptTask()){
            return null;
        }
        int configCount = NumberUtils.parseInt(config.getPopup_cpm_num(), 0);
        List<TaskData> taskList = getTaskConfig().getVideo().getValue();
        TaskData taskData = taskList.get(0);
        taskData.setConfigNum(configCount);
        return taskData;
    }

    /**
     * Loaded once from DataLoader and kept for the life of the instance.
     */
    public TaskConfig getTaskConfig() {
        if(taskConfig == null){
            taskConfig = DataLoader.getTaskConfig();
        }
        return taskConfig;
    }

    /**
     * True only when a reward task is active and its btn_close value is "1".
     */
    public boolean isClosed(){
        TaskData taskData = getRewardTask();
        if(taskData != null){
            return "1".equals(taskData.getBtn_close());
        }else
            return false;
    }

    public boolean isCpaTask(String packageName){
        return packageName.equals(taskPackage);
    }

    /**
     * 检查是否拦截任务
     */
    public boolean isInterceptTask(Context context){
        TaskData taskData = getRewardTask();
        if(taskData == null){
            return false;
        }

        String siteId = BaseUtils.getChannelId();
        int configCount = taskData.getConfigNum();
        // The play count comes from ad.util.UserSession, which is a different class from the
        // app.config.UserSession used for the online config.
        int totalCount = ad.util.UserSession.getInstance().getTotalPlayCount();
        if(totalCount == configCount-1){
            TaskDialog taskDialog = new TaskDialog(context);
            taskDialog.show(taskData);
            return true;
        }else
            return false;
    }

    public boolean isPlayerH5Ad() {
        return playerH5Ad;
    }

    /**
     * 重置
     */
    public void reset(){
        lastPackageName = null;
        adSource = null;
        playerH5Ad = false;
    }

    public void setDownloadFilesCSJ(List<File> downloadFilesCSJ) {
        this.downloadFilesCSJ = downloadFilesCSJ;
    }

    public void setDownloadFilesGDT(List<File> downloadFilesGDT) {
        this.downloadFilesGDT = downloadFilesGDT;
    }

    public void setDownloadFilesKS(List<File> downloadFilesKS) {
        this.downloadFilesKS = downloadFilesKS;
    }

    public void setLastPackageName(String lastPackageName) {
        this.lastPackageName = lastPackageName;
    }

    /**
     * 广告源的类型
     * @param networkFirmId 广告源ID
     */
    public void setNetworkFirmType(int networkFirmId){
        adSource = parseAdSource(networkFirmId);
        collectDownloadFiles(adSource, true, true);//收集广告文件
    }

    public void setPlayerH5Ad(boolean playerH5Ad) {
        this.playerH5Ad = playerH5Ad;
    }

    public void setTaskPackage(String taskPackage) {
        this.taskPackage = taskPackage;
    }

    /**
     * 根据networkFirmId 转换广告来源
     * @param networkFirmId
     * @return source
     */
    public String parseAdSource(int networkFirmId){
        String source = "1";
        switch (networkFirmId){
            case 8://广点通
                source = "3";
                break;
            case 15://穿山甲
                source = "1";
                break;
            case 28://快手
                source = "5";
                break;
        }
        return source;
    }
}
