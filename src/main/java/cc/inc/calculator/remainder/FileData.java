/*
 * Pairs one list file with its check flag. The file is null and the flag false until set.
 */
package cc.inc.calculator.remainder;

import java.io.File;

/**
 * 計算リスト画面の1行(ファイルとチェック)。
 */
public class FileData {

    private File file;
    private boolean check;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
