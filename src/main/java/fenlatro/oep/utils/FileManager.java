/*
 * Searches the whole external storage tree for files by lowercase extension. Each public query
 * walks the tree again from the root through find and collects matches into a fresh list, so
 * nothing is cached and the cost grows with the number of files on the device. getImageFolders
 * reuses the image search and groups the hits by parent directory, counting the images in each.
 * One shared instance is created on first request.
 */
package fenlatro.oep.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fenlatro.oep.entity.file.ImgFolderBean;

/**
 * 本机文件：按类型查找外部存储中的文件
 */
public class FileManager {
    private static FileManager instance;
    /**
     * 文件类型 0：文档
     */
    private static final List<String> DOCUMENTS = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv");
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    /**
     * Read once, when the shared instance is built. Later calls to getInstance ignore their
     * context.
     */
    private final File root;

    private FileManager(Context context) {
        root = Environment.getExternalStorageDirectory();
    }

    public static synchronized FileManager getInstance(Context context) {
        if (instance == null) instance = new FileManager(context);
        return instance;
    }

    /**
     * 某类型的文件（0 文档）
     */
    public List<File> getFilesByType(int type) {
        List<File> files = new ArrayList<>();
        find(root, type == 0 ? DOCUMENTS : new ArrayList<String>(), files);
        return files;
    }

    public List<File> getVideos() {
        List<File> files = new ArrayList<>();
        find(root, VIDEOS, files);
        return files;
    }

    /**
     * 含有图片的文件夹
     */
    public List<ImgFolderBean> getImageFolders() {
        List<File> images = new ArrayList<>();
        find(root, IMAGES, images);
        List<ImgFolderBean> folders = new ArrayList<>();
        for (File image : images) {
            ImgFolderBean folder = null;
            // Scans the folders built so far, matching on the full parent path. Folders keep the
            // order in which their first image was found.
            for (ImgFolderBean f : folders) {
                if (f.getDir().equals(image.getParent())) folder = f;
            }
            if (folder == null) {
                folder = new ImgFolderBean();
                folder.setDir(image.getParent());
                folder.setName(image.getParentFile().getName());
                folders.add(folder);
            }
            // Each image raises its folder's count by one, so a folder holding three images ends
            // three higher than it started.
            folder.setCount(folder.getCount() + 1);
        }
        return folders;
    }

    private static void find(File dir, List<String> extensions, List<File> found) {
        // listFiles gives null for a path that is not a directory or cannot be read, and that
        // branch then ends quietly.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                find(file, extensions, found);
            } else {
                String name = file.getName();
                // With no dot, lastIndexOf gives -1 and the whole name is taken, so the contains
                // check below is what excludes such files. "photo.JPG" gives "jpg" and matches.
                String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
                if (name.contains(".") && extensions.contains(ext)) found.add(file);
            }
        }
    }
}
