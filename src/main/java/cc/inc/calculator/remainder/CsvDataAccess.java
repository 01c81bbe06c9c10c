/*
 * Stores calculation rows as CSV files in the folder given by Constant.filePath(), and builds each
 * path by appending the file name to that string with no separator added. The constructor creates
 * the folder, readFileList lists its files newest first, and deleteFile removes one file. The two
 * write methods either append one row or replace a whole file, converting operators to half-width
 * on the way out. The two read methods reverse that conversion and reformat the second column.
 * Each I/O failure in the write and read methods is rethrown as CalcException.
 */
package cc.inc.calculator.remainder;

import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * CSV読み込み・書き込み機能
 * 
 */
public class CsvDataAccess {

	
	// 最終更新日時順でソート
	private static Comparator<File> comparator = new Comparator<File>(){
		@Override
		public int compare(File o1, File o2) {
			// Compares o2 against o1, so the order is descending: a file modified at 2000 ms sorts
			// before one modified at 1000 ms.
			return Long.valueOf(o2.lastModified()).compareTo(Long.valueOf(o1.lastModified()));
		}
	};
	
	private static String toCalendarString(File f) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(f.lastModified());
		int y = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, which is why the string below adds one. The parts are
		// not zero-padded.
		int m = cal.get(Calendar.MONTH);
		int d = cal.get(Calendar.DAY_OF_MONTH);
		return "" + y + "-" + (m+1) + "-" + d;
	}

	/**
	 * Copies the array into a list so Collections.sort can order it, then logs each name with its
	 * date; the logging does not change the result.
	 */
	private static ArrayList<File> sort(File[] files) {
		ArrayList<File> list = new ArrayList<File>();
		for (int i = 0; i < files.length; i++) {
			list.add(files[i]);
		}
		Collections.sort(list, comparator);
		
		for (int i = 0; i < list.size(); i++) {
			File f = list.get(i);
			AppCalcLog.d(f.getName() + "," + toCalendarString(f));
		}
		
		return list;
	}
	
	public CsvDataAccess() {
		AppCalcLog.d("コンストラクタ");

		// フォルダを作成
		File dir = new File(Constant.filePath());
		// Only runs when the folder is missing; the return value of mkdirs is not checked.
		if(!dir.exists()) {
			dir.mkdirs();
			AppCalcLog.d("dir.mkdirs:フォルダ作成：：Constant.filePath():" + Constant.filePath());
		}
	}

	/**
	 * CSVファイルの一覧を読み込む
	 * 
	 * @return　最終更新日時順のファイルリスト
	 */
	public ArrayList<File> readFileList() {
		AppCalcLog.d("readFileList");
		
		File files = new File(Constant.filePath());
		File[] fileArray= files.listFiles();
		// listFiles gives null when the folder is missing or unreadable.
		if (fileArray == null) {
			fileArray = new File[0];
		}
		// An empty array yields an empty list rather than null.
		return sort(fileArray);
	}
	
	public void deleteFile(String fileName){
		AppCalcLog.d("deleteFile");	
		AppCalcLog.d("pathDIR + fileName:" + Constant.filePath()+fileName);

		File file = new File(Constant.filePath()+fileName);
		if(file.exists()){
			file.delete();
			AppCalcLog.d("file.delete:ファイルを削除しました。");
		}else{
			AppCalcLog.d("file.delete:ファイルが存在しません");
		}
	}
	
	/**
	 * Appends a single four-column row: converted formula, inputOutputText, an always-empty third
	 * column, and remainder.
	 */
	public void openCSVWrite(String fileName,String formulaAllText,String inputOutputText,String remainder) throws CalcException{
		//CSV出力
		AppCalcLog.d("openCSVWrite:openCSVWrite");
		
		AppCalcLog.d("fileName:"+fileName);
		AppCalcLog.d("formulaAllText:"+formulaAllText);
		AppCalcLog.d("inputOutputText:"+inputOutputText);
		
    	try
    	{
    		//formulaAllTextの演算子を半角に変換
    		if(!"".equals(formulaAllText)){
    			AppCalcLog.d("formulaAllTextは値あり");
    			AppCalcLog.d("replaceFormulaAllText:"+Constant.operatorFromEmToHalfSize(formulaAllText));
    			// Opening FileWriter in append mode adds the row after any existing ones and
    			// creates the file if it does not exist.
    			CSVWriter writer = new CSVWriter(new FileWriter(Constant.filePath()+fileName, true));
    			String[] outData = {Constant.operatorFromEmToHalfSize(formulaAllText),inputOutputText,"",remainder};
    			writer.writeNext(outData);
    			writer.close();
    			AppCalcLog.d("１行CSVに書き込みOK");
    		}
    	} 
    	catch (IOException e)
    	{
    		e.printStackTrace();
    		throw new CalcException();
    	}

	}
	
	/**
	 * CSVのデータを全部書き出す
	 * @throws CalcException 
	 * 
	 */
	public void openCSVWriteAll(String fileName,List<String[]> strList) throws CalcException {
		AppCalcLog.d("openCSVWrite");

    	List<String[]> datas = new ArrayList<String[]>();

    	// Edits the caller's arrays in place, so strList holds the converted values afterwards.
    	// Each array needs at least four elements, or the logging at index 3 throws.
    	for(int i=0; i<strList.size(); i++){
	    	String[] newLine = strList.get(i);
	    	newLine[0] = Constant.operatorFromEmToHalfSize(newLine[0]);
	    	// toPlainString writes the trimmed number without exponent notation.
	    	newLine[1] =  Constant.changeBigDecimalTrim(newLine[1]).toPlainString();
	    	AppCalcLog.d("newLine[0]:"+newLine[0]);
	    	AppCalcLog.d("newLine[1]:"+newLine[1]);
	    	AppCalcLog.d("newLine[2]:"+newLine[2]);
	    	AppCalcLog.d("newLine[3]:"+newLine[3]);
	    	datas.add(newLine);
    	}
    	
		// FileWriter opened with append=false replaces the entire file with datas.
		try {
		 	AppCalcLog.d("CalcCsvData: openCSVWriteAll:  strListを全部書き出し");
		 	//FileWriterの引き数 false は上書き
			CSVWriter writer = new CSVWriter(new FileWriter(Constant.filePath()+fileName, false));
			writer.writeAll(datas);
	    	writer.close();
	    	
		} catch (IOException e) {
			e.printStackTrace();
    		throw new CalcException();
		}
	}
	
	public List<String[]> openCSVReadAll(String fileName) throws CalcException {
		AppCalcLog.d("openCSVRead");
		
     	List<String[]> datas = new ArrayList<String[]>();
		String[] nextLine;
		// Try-with-resources closes the reader on both normal exit and exception.
		try (CSVReader reader = new CSVReader(new FileReader(Constant.filePath()+fileName))) {
			while ((nextLine = reader.readNext()) != null) {
		         // nextLine[] is an array of values from the line
		         String[] newLine = new String[nextLine.length + 1];
		         newLine[0] = Constant.operatorFromHalfSizeToEm(nextLine[0]);
		         newLine[1] = Constant.changeFormat(nextLine[1]);
		         newLine[2] = nextLine[2];

		         //import from csv "remainder"
		         if(nextLine.length == 4){
		        	 newLine[3] = nextLine[3];
		         }
		         datas.add(newLine);
		    }	  
		} catch (IOException e) {
			AppCalcLog.d("エラー 、IOExceptionではあるが、おそらくjava.io.FileNotFoundException:");
    		throw new CalcException();
		}
		return datas;
	}
	
	/**
	 * Same conversion as openCSVReadAll, but with fileName prepended. A four-column row fills all
	 * five slots, and a three-column row fills all four. Either shape matches the column order
	 * that Database.writeALlDB binds.
	 */
	public List<String[]> openCSVReadAllAddFileName(String fileName) throws CalcException {
		AppCalcLog.d("openCSVReadAllAddFileName");
		
     	List<String[]> datas = new ArrayList<String[]>();
		String[] nextLine;
		try (CSVReader reader = new CSVReader(new FileReader(Constant.filePath()+fileName))) {
			while ((nextLine = reader.readNext()) != null) {
		         // nextLine[] is an array of values from the line
		         String[] newLine = new String[nextLine.length + 1];
		         newLine[0] = fileName;
		         newLine[1] = Constant.operatorFromHalfSizeToEm(nextLine[0]);
		         newLine[2] = Constant.changeFormat(nextLine[1]);
		         newLine[3] = nextLine[2];
		         //import from csv "remainder"
		         if(nextLine.length == 4){
		        	 newLine[4] = nextLine[3];
		         }
		         datas.add(newLine);
		    }	  
		} catch (IOException e) {
			e.printStackTrace();
    		throw new CalcException();
		}
		return datas;
	}

}
