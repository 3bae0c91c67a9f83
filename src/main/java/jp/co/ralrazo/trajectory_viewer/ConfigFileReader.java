package jp.co.ralrazo.trajectory_viewer;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * コンフィグファイル読み込みクラス<br>
 */
class ConfigFileReader
{
	//キーと値を保存
	protected Hashtable<String, String> fileData=new Hashtable<String, String>();

	// 視点を格納
	private float[] viewPoint;
	//画面サイズ
	private int[] viewAreaSize;

	// *****************************************************************************
	// STLファイルに関する変数群
	// -----------------------------------------------------------------
	/**
	 * STLファイルリストを格納
	 */
	private ArrayList<String> stlFileList;
	/**
	 * STLファイル対象色リストの外郭を削除し、R,G,Bの形式で保存
	 */
	private ArrayList<String> stlColorList;
	// *****************************************************************************

	/**
	 * コンストラクタ<br>
	 * コンフィグファイルを読み込みそれを解釈する<br>
	 * @param filename コンフィグファイル名
	 * @exception FileNotFoundException
	 */
	ConfigFileReader(String filename) throws FileNotFoundException
	{
		// ---------------------------------------------------------
		//ファイルから読み込み
		BufferedReader reader=new BufferedReader(new FileReader(filename));
		String line;
		String[] items;
		try{
			// Each line is "key: value", split at the first colon only, so a value may hold ':'.
			// A blank line or one without a colon is skipped. A later duplicate key replaces the
			// earlier one.
			while((line=reader.readLine()) != null)
			{
				//1行読み込んで分割
				items=line.split(":", 2);
				//エントリと、その指し示すものをハッシュテーブルに格納
				if(items.length == 2)
					fileData.put(items[0].trim(), items[1].trim());
			}
		}catch(IOException exp){
		}finally{
			try{
				reader.close();
			}catch(IOException exp){
			}
		}

		// ---------------------------------------------------------
		// 視点値を設定
		String define=fileData.get("view point");
		viewPoint=new float[3];
		//定義が無い場合は既定値を使う
		if(define != null)
		{
			// parse fills only as many elements as there are values. Fewer than three leaves the
			// rest at 0, and more than three throws.
			parse(define, viewPoint);
		}
		else
		{
			viewPoint[0]=0.0f;
			viewPoint[1]=0.0f;
			viewPoint[2]=-20.0f;
		}

		// ---------------------------------------------------------
		// 画面サイズの設定
		viewAreaSize=new int[2];

		define=fileData.get("view area size");

		if(define != null)
		{
			// The format is "WIDTHxHEIGHT", e.g. "800 x 600" gives 800 and 600.
			String[] values=define.split("x");
			viewAreaSize[0]=Integer.parseInt(values[0].trim());
			viewAreaSize[1]=Integer.parseInt(values[1].trim());
		}
		else
		{
			viewAreaSize[0]=600;
			viewAreaSize[1]=600;
		}

		// ---------------------------------------------------------
		// STLファイルの設定
		// ---------------------------------------------------------
		// STLファイルリストを作成する
		Enumeration<String> keys=fileData.keys();
		// Keys are "stl N" with N starting at 1. Hashtable key order is unspecified, so the
		// largest N is taken as the count.
		int numberOfSTL=0;
		//書いてあるだけのstlファイルに対応する
		while(keys.hasMoreElements())
		{
			String key=keys.nextElement();
			if(key.startsWith("stl"))
			{
				//stl[space]を除いた番号を取得する
				int number=Integer.parseInt(key.substring(key.indexOf(' ')+1));
				//一番大きいstlの番号を取得する
				numberOfSTL=Math.max(numberOfSTL, number);
			}
		}

		// ---------------------------------------------------------
		// STLリストとSTL色リストの配列生成
		StringBuffer buffer=new StringBuffer();
		//numberOfSTLの数だけ配列を作る
		stlFileList=new ArrayList<String>(numberOfSTL);
		stlColorList=new ArrayList<String>(numberOfSTL);
		// Every number from 1 to the largest N must be present. A gap makes value null and throws
		// NullPointerException at indexOf.
		for(int i=0;i < numberOfSTL;i++)
		{
			//Bufferを再利用
			buffer.delete(0, buffer.length());
			//"stl "を作る
			buffer.append("stl ");
			buffer.append(i+1);
			//stl1などのファイル名と色を取得
			String value=fileData.get(buffer.toString());
			//ファイル名と色を区切る空白を探す
			int pos=value.indexOf(' ');

			//色情報が無かった場合
			if(pos == -1)
			{
				// A null colour entry keeps both lists aligned by index.
				stlFileList.add(value);
				stlColorList.add(null);
			}
			else//あった場合
			{
				//STLリストにファイル名を格納
				String stlFilename=value.substring(0, pos).trim();
				stlFileList.add(stlFilename);
				//余計なスペースがあるかもしれないのでtrimする
				String color=value.substring(pos+1).trim();
				//()をスペースに置き換える
				color=color.replace('(', ' ');
				// E.g. "(1.0, 0.5, 0.0)" becomes "1.0, 0.5, 0.0".
				color=color.replace(')', ' ');
				//STLの色リストに"(1.0, 1.0, 1.0)"から括弧を抜いた形式である"1.0, 1.0, 1.0"を代入
				stlColorList.add(color.trim());
			}
		}
	}

	/**
	 * 言語を取得する<br>
	 * @return 言語
	 */
	String getLanguage()
	{
		return fileData.get("language");
	}

	/**
	 * 視点を取得する<br>
	 * @return 視点
	 */
	float[] getViewPoint()
	{
		return viewPoint;
	}

	/**
	 * 画面サイズを取得する<br>
	 * @return 画面サイズ
	 */
	int[] getViewAreaSize()
	{
		return viewAreaSize;
	}

	/**
	 * (1.0, 1.0, 1.0)のような表記を数値に展開する<br>
	 * @param define 定義文字列
	 * @param data 取得した値を代入する
	 */
	protected void parse(String define, float[] data)
	{
		// 余計な記号を抜く
		define=define.replace("(", "");
		define=define.replace(")", "");
		String[] values=define.split(",");
		// data must be at least as long as the number of comma-separated values.
		for(int i=0;i < values.length;i++)
			data[i]=Float.parseFloat(values[i].trim());
	}

	/**
	 * 泡消火薬剤パラメータファイル名を返す<br>
	 * @return
	 */
	String getFoamedTypeDataFilename()
	{
		return fileData.get("foamed type");
	}

	/**
	 * 水消火薬剤パラメータファイル名を返す<br>
	 * @return
	 */
	String getWaterTypeDataFilename()
	{
		return fileData.get("water type");
	}

	/**
	 * Fd関数パラメータファイル名を返す<br>
	 * @return
	 */
	String getFdFunctionParameterFilename()
	{
		return fileData.get("fd function parameter");
	}

	/**
	 * STLファイルリストを取得する<br>
	 * @return
	 */
	ArrayList<String> getSTLFileList()
	{
		return stlFileList;
	}

	/**
	 * STLファイル対象色リストを取得する<br>
	 * @return
	 */
	ArrayList<String> getSTLColorList()
	{
		return stlColorList;
	}
}
