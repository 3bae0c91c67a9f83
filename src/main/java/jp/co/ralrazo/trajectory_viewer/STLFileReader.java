package jp.co.ralrazo.trajectory_viewer;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * STLファイル読み込みクラス<br>
 */
class STLFileReader
{
	/**
	 * テキスト形式のSTLファイルを読み込み、座標をmmからmに換算してSTLObjectを作成する<br>
	 * @param filename
	 * @return
	 * @throws FileNotFoundException
	 */
	static STLObject getSTLObject(String filename) throws FileNotFoundException
	{
		STLObject object=new STLObject();
		BufferedReader reader=new BufferedReader(new FileReader(filename));
		String line;
		Triangle triangle=null;
		//頂点指標
		int vertexNumber=0;
		String[] elements;
		try{
			// Only the text form of STL is handled.
			while((line=reader.readLine()) != null)
			{
				// Trimming is needed because STL lines are indented. Numbers may be separated by
				// any run of spaces or tabs.
				line=line.trim();
				//面を表す最初の文字列
				if(line.startsWith("facet"))
				{
					//新しい三角形を作成する
					vertexNumber=0;
					// vertexNumber restarts for each facet. A "vertex" line before any "facet"
					// line throws NullPointerException.
					triangle=new Triangle();
					//"facet normal 0.8 0.2 0.0"のように来るので分節する
					elements=line.split("\\s+");
					//法線ベクトルのＸ成分
					triangle.normal[0]=Float.parseFloat(elements[2]) / 1000;
					//法線ベクトルのＹ成分
					triangle.normal[1]=Float.parseFloat(elements[3]) / 1000;
					//法線ベクトルのＺ成分
					triangle.normal[2]=Float.parseFloat(elements[4]) / 1000;
				}
				else if(line.startsWith("vertex"))//頂点情報
				{
					//"vertex 2.2 1.1 50"のように来るので分節する
					elements=line.split("\\s+");
					//Ｘ座標(mm)
					triangle.vertices[vertexNumber].x=Float.parseFloat(elements[1]) / 1000;
					//Ｙ座標(mm)
					triangle.vertices[vertexNumber].y=Float.parseFloat(elements[2]) / 1000;
					//Ｚ座標(mm)
					triangle.vertices[vertexNumber].z=Float.parseFloat(elements[3]) / 1000;

					// The next vertex line fills the next slot of the same triangle.
					vertexNumber++;
				}
				else if(line.startsWith("endfacet"))
					object.add(triangle);
			}
		}catch(IOException exp){
		}finally{
			try{
				reader.close();
			}catch(IOException exp){
			}
		}
		return object;
	}
}
