package vn.nordevik.ttvtranslate.util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FileHelperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void downloadedStoryIsUnzippedListedAndDeletedAsAFolder() throws IOException {
        File zip = tmp.newFile("42.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("42_0.json"));
        out.write("[]".getBytes("UTF-8"));
        out.putNextEntry(new ZipEntry("img/cover.jpg"));
        out.write(1);
        out.close();
        String storyDir = tmp.getRoot() + "/42";

        assertNull("no folder yet", FileHelper.listFiles(storyDir));
        assertTrue(FileHelper.unzip(zip.getPath(), storyDir));
        assertTrue(FileHelper.exists(storyDir + "/42_0.json"));
        assertTrue(FileHelper.exists(new File(storyDir, "img/cover.jpg")));
        assertEquals(2, FileHelper.listFiles(storyDir).size());

        assertTrue(FileHelper.deleteFile(new File(storyDir)));
        assertFalse(FileHelper.exists(storyDir));
    }

    @Test
    public void validFileAndExistsRules() throws IOException {
        File empty = tmp.newFile("stories_convert.json");
        assertTrue(FileHelper.exists(empty.getPath()));
        assertFalse("an empty download is not valid", FileHelper.isValidFile(empty.getPath()));
        assertFalse("a folder is not a valid file", FileHelper.isValidFile(tmp.getRoot().getPath()));
        assertFalse(FileHelper.exists((String) null));
        assertFalse(FileHelper.exists(" "));
        assertFalse(FileHelper.unzip(empty.getPath(), tmp.getRoot().getPath()));
    }

    @Test
    public void normalizeStripsVietnameseMarks() {
        assertEquals("tien hiep dao truong sinh", TextUtils.normalize("tiên hiệp đạo trường sinh"));
        assertEquals("Dau Pha Thuong Khung", TextUtils.normalize("Đấu Phá Thương Khung"));
    }
}
