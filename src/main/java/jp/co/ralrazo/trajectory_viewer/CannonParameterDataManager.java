/*
 * Loads three comma-separated definition files into tables keyed by cannon name: foamed-type
 * parameters, water-type parameters, and per-name lists of Fd-function angle/value pairs. Each
 * read method opens its file into the shared reader field and pulls split lines through readLine
 * until end of file. It builds one object per line and closes the reader in finally. Foamed and
 * water lines end with the same block of columns, parsed by setCommonData from different start
 * indexes. Names from both cannon files go into one list, and lookup by name tries the foamed
 * table before the water table.
 */
package jp.co.ralrazo.trajectory_viewer;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import jp.co.ralrazo.trajectory_viewer.calculate.CannonParameter;
import jp.co.ralrazo.trajectory_viewer.calculate.FdFunctionParameter;
import jp.co.ralrazo.trajectory_viewer.calculate.FoamedTypeParameter;
import jp.co.ralrazo.trajectory_viewer.calculate.WaterTypeParameter;

/**
 * 銃のパラメータを定義ファイルから読み込んで管理するクラス<br>
 * <ul>
 * <li>泡消火薬剤パラメータ</li>
 * <li>水消火薬剤パラメータ</li>
 * <li>Fd関数パラメータ</li>
 * </ul>
 */
class CannonParameterDataManager
{
	//定義ファイルからデータを読み込む
	private BufferedReader reader;
	//プルダウンリスト用に銃の名称を保存
	private ArrayList<String> cannonNames=new ArrayList<String>();

	//泡消火薬剤パラメータ
	private Hashtable<String, FoamedTypeParameter> foamedTypeParameters=new Hashtable<String, FoamedTypeParameter>();
	//水消火薬剤パラメータ
	private Hashtable<String, WaterTypeParameter> waterTypeParameters=new Hashtable<String, WaterTypeParameter>();
	//Fd関数パラメータ
	private Hashtable<String, ArrayList<FdFunctionParameter> > fdFunctionParameters=new Hashtable<String, ArrayList<FdFunctionParameter> >();

	// ------------------------------------------------------------------
	/**
	 * １行分読み込んで","毎に区切って配列に格納して返す。<br>
	 * ファイルの終端に達した場合はnullを返す。<br>
	 * @return 読み込んだ文字列を","で区切って格納した配列
	 * @throws IOException
	 */
	private String[] readLine() throws IOException
	{
		// Uses whichever file the calling read method opened last. String.split drops trailing
		// empty fields, so "a,b,," yields two items, not four.
		String line=reader.readLine();
		if(line != null)
			return line.split(",");
		else
			return null;
	}

	// ------------------------------------------------------------------
	/**
	 * 泡消火薬剤パラメータファイルを読み込む<br>
	 * @param filename
	 * @throws FileNotFoundException
	 */
	void readFoamedTypeParameterFile(String filename) throws FileNotFoundException
	{
		// The reader field is reassigned here and closed in finally, so each read method must
		// finish before another starts. A missing file throws FileNotFoundException to the caller
		// before anything is stored.
		reader=new BufferedReader(new FileReader(filename));
		String []items;
		try{
			// One line per cannon: columns 0–10 are read below, column 11 is never read, and the
			// shared block starts at column 12. A short line or a non-numeric field throws an
			// unchecked exception out of this method.
			while((items=readLine()) != null)
			{
				FoamedTypeParameter param=new FoamedTypeParameter();
				//銃の名称
				param.name=items[0];
				//銃の型式
				param.type=items[1];
				//流量計数
				param.Q=Float.parseFloat(items[2]);
				//口径比
				param.dn=Float.parseFloat(items[3]);
				//B/O値
				param.BO=Float.parseFloat(items[4]);
				//放射角数
				param.fz=Float.parseFloat(items[5]);
				//指数関数係数
				param.fx=Float.parseFloat(items[6]);
				//ガイドライン係数
				param.fy=Float.parseFloat(items[7]);
				//銃口位置水平風係数
				param.cn=Float.parseFloat(items[8]);
				//銃口位置高さ係数
				param.cl=Float.parseFloat(items[9]);
				//K値
				param.KKK=Float.parseFloat(items[10]);

				//共通的な値を設定する
				setCommonData(param, items, 12);
				//プルダウンリストへ登録するためリストに登録しておく
				cannonNames.add(items[0]);
				//銃の名称をキーにしてハッシュテーブルへ登録する
				foamedTypeParameters.put(items[0], param);
			}
		}catch(IOException exp){
		}
		finally{
			// Closing runs after both normal end of file and a caught IOException, and a failure
			// to close is dropped.
			try{
				reader.close();
			}catch(IOException exp){
			}
		}
	}
	// ------------------------------------------------------------------
	/**
	 * 水消火薬剤パラメータファイルを読み込む<br>
	 * @param filename
	 * @throws FileNotFoundException
	 */
	void readWaterTypeParameterFile(String filename) throws FileNotFoundException
	{
		reader=new BufferedReader(new FileReader(filename));
		String []items;
		try{
			// Water lines use columns 0–12, column 13 is never read, and the shared block starts
			// at column 14.
			while((items=readLine()) != null)
			{
				WaterTypeParameter param=new WaterTypeParameter();
				//銃の名称
				param.name=items[0];
				//銃の型式
				param.type=items[1];
				//流量計数
				param.Q=Float.parseFloat(items[2]);
				//口径比
				param.dn=Float.parseFloat(items[3]);
				//散水角計算用Ｘ
				param.sprayAngle=Float.parseFloat(items[4]);
				//放射角数
				param.fz=Float.parseFloat(items[5]);
				//指数関数係数
				param.fx=Float.parseFloat(items[6]);
				//ガイドライン係数
				param.fy=Float.parseFloat(items[7]);
				//銃口位置水平風係数
				param.cn=Float.parseFloat(items[8]);
				//銃口位置高さ係数
				param.cl=Float.parseFloat(items[9]);
				//Fd関数の型
				param.fdType=items[10];
				//散水角最小値
				param.minSprayAngle=Float.parseFloat(items[11]);
				//散水角最大値
				param.maxSprayAngle=Float.parseFloat(items[12]);

				//共通的な値を設定する
				setCommonData(param, items, 14);
				//プルダウンリストへ登録するためリストに登録しておく
				cannonNames.add(items[0]);
				//銃の名称をキーにしてハッシュテーブルへ登録する
				waterTypeParameters.put(items[0], param);
			}
		}catch(IOException exp){
		}finally{
			try{
				reader.close();
			}catch(IOException exp){
			}
		}
	}

	// ------------------------------------------------------------------
	/**
	 * 泡・水消火薬剤パラメータファイルの読み込み処理の共通化。<br>
	 * @param param 読み込み先となるパラメータオブジェクト。<br>
	 * @param items 読み込み元となる、各行ごとのデータを","で区切って配列に各要素を格納したもの
	 * @param index 読み込みを開始する配列要素のインデックス
	 */
	private void setCommonData(CannonParameter param, String[] items, int index)
	{
		//銃の製造メーカ名
		param.makerName=items[index++];
		//銃の型式名称
		param.typeName=items[index++];
		//放射圧力
		param.nozzlePressure=items[index++];
		//自走車ファイル名
		param.carrierFilename=items[index++];
		//自走車本体基準の銃支持点Ｘ座標
		param.carrierX=Float.parseFloat(items[index++]) / 1000;
		//自走車本体基準の銃支持点Ｙ座標
		param.carrierY=Float.parseFloat(items[index++]) / 1000;
		//自走車本体基準の銃支持点Ｚ座標
		param.carrierZ=Float.parseFloat(items[index++]) / 1000;
		//キャノンファイル名
		param.cannonFilename=items[index++];
		//銃支持点基準の銃口中心点Ｘ座標
		param.cannonX=Float.parseFloat(items[index++]) / 1000;
		//銃支持点基準の銃口中心点Ｙ座標
		param.cannonY=Float.parseFloat(items[index++]) / 1000;
		//銃支持点基準の銃口中心点Ｚ座標
		param.cannonZ=Float.parseFloat(items[index++]) / 1000;
		//軌跡Ｘ軸方向の10m毎の前詰め調整量
		param.graphPitch=Float.parseFloat(items[index++]) / 1000;
	}

	// ------------------------------------------------------------------
	/**
	 * Fd関数パラメータファイルを読み込む<br>
	 * @param filename
	 * @throws FileNotFoundException
	 */
	void readFdFunctionParameterFile(String filename) throws FileNotFoundException
	{
		// Each line is a name in column 0, an unread column 1, then any number of angle/value
		// pairs from column 2 on.
		reader=new BufferedReader(new FileReader(filename));
		String []items;
		try {
			while((items=readLine()) != null)
			{
                // A fresh list per line, so each name gets its own pairs. A line with only two
                // columns stores an empty list.
                ArrayList<FdFunctionParameter> params=new ArrayList<FdFunctionParameter>();
				//各行ごとの散水角とFd関数の値のペアの数だけループする
				for(int i=2;i<items.length;i+=2)
				{
					FdFunctionParameter param=new FdFunctionParameter();
					//散水角
					param.sprayAngle=(float)(Double.parseDouble(items[i]) * Math.PI / 180);
					// An odd number of columns after column 1 makes items[i + 1] run past the end
					// and throw.
					param.fd=Float.parseFloat(items[i + 1]);
					params.add(param);
				}
				// Hashtable.put replaces any earlier line with the same name, so the last such
				// line wins.
				fdFunctionParameters.put(items[0], params);
			}
		}catch(IOException exp){
		}finally{
			try{
				reader.close();
			}catch(IOException exp){
			}
		}
	}

	// ------------------------------------------------------------------
	/**
	 * 銃の名称を保持したArrayList<String>を取得する。<br>
	 * @return 銃の名称を保持したArrayList<String>
	 */
	ArrayList<String> getCannonNames()
	{
		// Returns the field itself, not a copy, so the caller sees later additions and shares any
		// change it makes.
		return cannonNames;
	}

	// ------------------------------------------------------------------
	/**
	 * 銃の名称をもとに銃パラメータオブジェクトを取得する。<br>
	 * @param name 取得する銃の名称
	 * @return 名称に適合した消火薬剤パラメータ
	 */
	CannonParameter getCannonParameter(String name)
	{
		// If a name is in both tables, the foamed entry is returned. If it is in neither, the
		// result is null.
		CannonParameter param=foamedTypeParameters.get(name);
		if(param == null)
		{
			param=waterTypeParameters.get(name);
		}
		return param;
	}

	// ------------------------------------------------------------------
	/**
	 * 銃の名称をもとにFd関数パラメータオブジェクトを取得する。<br>
	 * @param name 取得する銃の名称
	 * @return 指定したFd関数パラメータ
	 */
	ArrayList<FdFunctionParameter> getFdFunctionParameter(String name)
	{
		// Returns null for a name no Fd file line declared.
		return fdFunctionParameters.get(name);
	}
}
