/*
 * Prints a single page holding a condition text block, a scaled snapshot of the 3D panel and a
 * plane view. print() finds printers that accept a Printable, shows the system dialog and submits
 * this object as the document. The print service then calls print(Graphics, PageFormat, int) back
 * to render the page. Both setCanvas and setMainFrame must be called before a job runs, because
 * that callback uses both objects.
 */
package jp.co.ralrazo.trajectory_viewer;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import com.jogamp.opengl.awt.GLJPanel;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.event.PrintJobAdapter;
import javax.print.event.PrintJobEvent;

/**
 * 印刷時コントローラークラス<br>
 */
class PrintController implements Printable
{
	/**
	 * Rendered into an offscreen image during printing. Its size also sets the scale of the
	 * snapshot.
	 */
	private GLJPanel canvas;
	/**
	 * Supplies the condition text and the plane view drawn on the page.
	 */
	private MainFrame mainFrame;

	// ------------------------------------------------------------------
	/**
	 * 3Dのcanvasを渡す<br>
	 * @param canvas
	 */
	void setCanvas(GLJPanel canvas)
	{
		this.canvas=canvas;
	}

	// ------------------------------------------------------------------
	/**
	 * 作成した画面を渡す<br>
	 * @param mainFrame
	 */
	void setMainFrame(MainFrame mainFrame)
	{
		this.mainFrame=mainFrame;
	}

	// ------------------------------------------------------------------
	/**
	 * 印刷ダイアログを表示し、選択されたプリンタで印刷する<br>
	 * @throws PrintException
	 */
	void print() throws PrintException
	{
		// ---------------------------------------------------------------------------------
		// プリンタ一覧取得
		DocFlavor flavor=DocFlavor.SERVICE_FORMATTED.PRINTABLE;
		// An empty attribute set means printers are filtered only by flavor. If no printer
		// matches, print() returns silently.
		AttributeSet aset=new HashAttributeSet();
		PrintService[] printServices=PrintServiceLookup.lookupPrintServices(flavor, aset);
		if(printServices.length == 0)
			return;

		// ---------------------------------------------------------------------------------
		// 既定のプリンタを取得する
		PrintService defaultPrintService=PrintServiceLookup.lookupDefaultPrintService();

		// ---------------------------------------------------------------------------------
		// 印刷リクエストを生成
		PrintRequestAttributeSet pras=new HashPrintRequestAttributeSet();

		// The dialog opens at screen position 200, 200 with no parent. The choices the user makes
		// are written into pras, which is passed on to job.print.
		PrintService service=ServiceUI.printDialog(null, 200, 200, printServices, defaultPrintService,
				flavor, pras);

		// ---------------------------------------------------------------------------------
		/* キャンセル */
		if(service == null)
			return;

		/*
		 ** プリントジョブを発行
		 */
		DocPrintJob job=service.createPrintJob();
		job.addPrintJobListener(new PrintJobAdapter(){
			@Override
			public void printDataTransferCompleted(PrintJobEvent evt)
			{
			}
		});

		//ドキュメントを作成する
		DocAttributeSet das=new HashDocAttributeSet();
		// The doc flavor matches the one used for the printer lookup, so the chosen service can
		// call this object back as a Printable.
		Doc doc=new SimpleDoc(this, flavor, das);

		//プリントに投げる
		job.print(doc, pras);
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
	{
		// Only page index 0 exists, so a second call returns NO_SUCH_PAGE.
		if(pageIndex > 0)
			return NO_SUCH_PAGE;

		//サイズを取得する
		Graphics2D g2d=(Graphics2D)graphics;
		//グラフィックの左と上の座標をイメージ可能領域の左、上に合わせる
		int x=(int)pageFormat.getImageableX();
		int y=(int)pageFormat.getImageableY();
		// Moves the origin to the top-left corner of the printable area.
		g2d.translate(x, y);

		//状態情報を書き込む
		int imageableWidth=(int)pageFormat.getImageableWidth();
		int imageableHeight=(int)pageFormat.getImageableHeight();
		// The value drawCondition returns, plus a 5-unit gap, becomes the vertical offset of the
		// 3D snapshot.
		y=mainFrame.drawCondition(graphics, imageableWidth, imageableHeight, x, y) + 5;

		//透視図の描写位置に移動 (3分割した上段（１/３に縮小する想定)
		double scale=pageFormat.getImageableHeight() / 3.0;
		// Scales the canvas so its shorter side becomes one third of the imageable height. For
		// example, height 720 with a 600×400 canvas gives 240 / 400 = 0.6.
		scale/=Math.min(canvas.getWidth(), canvas.getHeight());
		// Centers the snapshot horizontally. With imageable width 468 and a scaled width of 0.6 ×
		// 600 = 360, x = (468 − 360) / 2 = 54.
		x=(int)(pageFormat.getImageableWidth() - scale * canvas.getWidth()) / 2;
		// Graphics2D translations accumulate, so this offset adds to the earlier move to the
		// printable area.
		g2d.translate(x, y);
		g2d.scale(scale, scale);

		//イメージを書き込むバッファを作成する
		BufferedImage image=new BufferedImage(canvas.getWidth(), canvas.getHeight(),
				BufferedImage.TYPE_4BYTE_ABGR);
		//レンダリングして書き込む
		canvas.update(image.getGraphics());
		//イメージを書き込む
		graphics.drawImage(image, 0, 0, null);

		//平面図の描写位置に移動
		g2d.scale(1.0 / scale, 1.0 / scale);
		//Ｙ方向には透視図の高さだけ移動しておく
		g2d.translate(-x, canvas.getHeight() * scale);
		//印刷可能領域の短辺の長さを求める
		double pageMinimumLength=Math.min(pageFormat.getImageableWidth(), pageFormat.getImageableHeight());
		//平面図書き込み
		mainFrame.drawPlaneView(graphics, (int)pageMinimumLength);

		// Reports that page 0 was rendered.
		return Printable.PAGE_EXISTS;
	}
}
