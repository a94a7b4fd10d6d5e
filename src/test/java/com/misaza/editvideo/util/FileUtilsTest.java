/*
 * JUnit tests, run under Robolectric, of FileUtils and AssetCopier on files in a temporary folder:
 * names, renames, text writes and reads, copies, emptying and deleting folders, the asset copy and
 * a failed image copy. renameFile and copyFile report 0 on success and -1 on failure, while
 * clearDirectory and deletePath report booleans.
 */
package com.misaza.editvideo.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The file rules the editing jobs, the detail screen and the badge file rest on. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void namesRenamesAndTextRoundTrip() throws Exception {
        File video = tmp.newFile("my.clip.mp4");
        // Only the last extension is cut: my.clip.mp4 gives my.clip.
        assertEquals("my.clip", FileUtils.getBaseName(video.getPath()));
        // For a file that does not exist the base name is empty, not gone.
        assertEquals("", FileUtils.getBaseName(new File(tmp.getRoot(), "gone.mp4").getPath()));

        File renamed = new File(tmp.getRoot(), "new name.mp4");
        assertEquals(0, FileUtils.renameFile(video.getPath(), renamed.getPath()));
        assertTrue(renamed.exists());
        assertFalse(video.exists());
        // A second rename fails because the source is gone, and a folder as the source fails as
        // well.
        assertEquals(-1, FileUtils.renameFile(video.getPath(), renamed.getPath()));
        assertEquals(-1, FileUtils.renameFile(tmp.newFolder("dir").getPath(), renamed.getPath() + "2"));

        File text = new File(tmp.getRoot(), "badge.json");
        FileUtils.writeText(text.getPath(), "{\"a\":1}");
        // Without the append flag each write replaces the whole file; passing true appends
        // instead.
        FileUtils.writeText(text.getPath(), "{\"b\":2}");
        assertEquals("{\"b\":2}", FileUtils.readText(text));
        FileUtils.writeText(text.getPath(), ",3", true);
        assertEquals("{\"b\":2},3", FileUtils.readText(text));
        assertEquals("", FileUtils.readText(new File(tmp.getRoot(), "none.json")));
    }

    @Test
    public void copiesAndDeletesFilesAndFolders() throws Exception {
        File source = tmp.newFile("a.mp4");
        FileUtils.writeText(source.getPath(), "0123456789abcdef");
        File target = new File(tmp.getRoot(), "b.mp4");
        FileUtils.writeText(target.getPath(), "an older and longer target file");
        // The 31-character target is replaced by the 16-character source with nothing left over,
        // so the copy truncates before it writes.
        assertEquals(0, FileUtils.copyFile(source.getPath(), target.getPath()));
        assertEquals("0123456789abcdef", FileUtils.readText(target));
        assertEquals(-1, FileUtils.copyFile(new File(tmp.getRoot(), "none").getPath(), target.getPath()));

        File folder = tmp.newFolder("temp");
        new File(folder, "sub").mkdirs();
        FileUtils.writeText(new File(folder, "sub/x.png").getPath(), "x");
        FileUtils.writeText(new File(folder, "y.png").getPath(), "y");
        // With false the folder stays and is emptied, nested sub included; with true the folder is
        // removed as well.
        assertTrue(FileUtils.clearDirectory(folder, false));
        assertTrue(folder.isDirectory());
        assertArrayEquals(new String[0], folder.list());
        new File(folder, "sub").mkdirs();
        assertTrue(FileUtils.clearDirectory(folder, true));
        assertFalse(folder.exists());

        assertTrue(FileUtils.deletePath(source.getPath()));
        assertFalse(source.exists());
        assertFalse(FileUtils.deletePath(source.getPath()));
        File tree = tmp.newFolder("tree", "inner");
        FileUtils.writeText(new File(tree, "z.mp4").getPath(), "z");
        // deletePath removes a non-empty tree when given its top folder.
        assertTrue(FileUtils.deletePath(tree.getParent()));
        assertFalse(tree.getParentFile().exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void copiesTheAssetRootAndSkipsAPictureThatCannotBeRead() throws Exception {
        File target = tmp.newFolder("assets");
        // Passing "/" as the asset path copies the asset root, and ad_default.json must arrive
        // directly in target.
        AssetCopier.copyAssets(RuntimeEnvironment.getApplication(), "/", target.getPath());
        assertTrue(new File(target, "ad_default.json").isFile());

        File broken = tmp.newFile("broken.png");
        FileUtils.writeText(broken.getPath(), "not a picture");
        // copyImage on a file that is not a picture must not throw and must leave no target file.
        FileUtils.copyImage(broken.getPath(), new File(tmp.getRoot(), "image000.jpg").getPath());
        assertFalse(new File(tmp.getRoot(), "image000.jpg").exists());
    }
}
