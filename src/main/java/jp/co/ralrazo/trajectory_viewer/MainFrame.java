/*
 * Builds the main window of a trajectory viewer. It has an OpenGL canvas with plane and elevation
 * plots on the left, and a panel of condition inputs on the right. The constructor loads a config
 * file and picks a Japanese or English resource bundle. It then builds the GUI, loads the cannon
 * parameter files chosen by the bundle's discharge_type, and fills the nozzle combo box. Choosing
 * a nozzle sets `parameter` and loads its STL models into the visualizer. The execute button reads
 * the fields, configures the static FoamTrajectory or WaterTrajectory calculator, stores the
 * results in `trajectores`, rebuilds the 3D shapes and repaints all three views. The plot, print
 * and condition methods all read `trajectores`, `parameter` and the text fields, and static
 * license counters gate printing, loading, saving and runs.
 */
package jp.co.ralrazo.trajectory_viewer;

import com.jogamp.opengl.util.Animator;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import com.jogamp.opengl.awt.GLJPanel;
import javax.print.PrintException;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.co.ralrazo.license.LicenseManager;
import jp.co.ralrazo.trajectory_viewer.calculate.CannonParameter;
import jp.co.ralrazo.trajectory_viewer.calculate.FoamTrajectory;
import jp.co.ralrazo.trajectory_viewer.calculate.FoamedTypeParameter;
import jp.co.ralrazo.trajectory_viewer.calculate.InputDataException;
import jp.co.ralrazo.trajectory_viewer.calculate.WaterTrajectory;
import jp.co.ralrazo.trajectory_viewer.calculate.WaterTypeParameter;

/**
 * ノズルからの放出状況を３次元グラフィクスで表示するためのメイン画面です。
 *
 */
class MainFrame extends JFrame {

	/**
	 * 構成ファイルの内容が保持されます。
	 */
	private static ConfigFileReader config;

	/**
	 * メッセージ等、GUI上の文字が保持されます。
	 */
	private ResourceBundle resources;

	/**
	 * 設計用水量などを保持するためのデータ管理オブジェクトです。
	 */
	private CannonParameterDataManager cannonParameterDataManager;


	/**
	 * 計算された軌跡。
	 */
	private ArrayList<ArrayList<Point>> trajectores;

	/* ********************************************************************** */
	//       ライセンスフラグ　1=ライセンス有効 0=無効（実行回数を制限）
	/* ********************************************************************** */
	public static int License_ck_fg;
	// ライセンス無効時の軌跡計算の実行回数
	public static int License_go_cn;
	/**
	 * OpenGLの描画毎にシーンを再描画するためのアニメータ
	 */
	private Animator animator;

	/**
	 * OpenGLの描画を行うコンポーネントです。
	 */
	private GLJPanel canvas;

	/**
	 * OpenGL の描画をコントロールし、ユーザーからの入力に応じてGUIを動作させます。
	 */
	private Visualizer visualizer;

	/**
	 * 平面図が描画されるコンポーネントです。
	 */
	private JPanel planeView;

	/**
	 * 立面図が描画されるコンポーネントです。
	 */
	private JPanel elevationView;

	/**
	 * 風速を入力するテキストフィールドです。
	 */
	private JTextField windSpeed;

	/**
	 * 風向を入力するテキストフィールドです。
	 */
	private JTextField windDirection;

	/**
	 * 気温を入力するテキストフィールドです。
	 */
	private JTextField temperature;


	/**
	 * 消火設備を選択するコンボボックスです。
	 */
	private JComboBox cannonTypeSelection;

	/**
	 * 消火設備のメーカー名が表示されるコンポーネントです。
	 */
	private JLabel makerName;

	/**
	 * 消火設備の型式が表示されるコンポーネントです。
	 */
	private JLabel typeName;

	/**
	 * 流量が表示されるコンポーネントです。
	 */
	private JLabel flowRate;

	/**
	 * 消火設備の動作圧力が表示されるコンポーネントです。
	 */
	private JLabel nozzlePressure;

	/**
	 * 放射高さを設定するためのテキストフィールドです。
	 */
	private JTextField radiationHeight;

	/**
	 * 放射角度を設定するためのテキストフィールドです。
	 */
	private JTextField nozzleAngle;

	/**
	 * 開き角度を設定するためのテキストフィールドです。
	 */
	private JTextField sprayAngle;

	/**
	 * 開き角度を表示するためのコンポーネントです。
	 */
	private JLabel sprayAngleDisplay;

	/**
	 * 泡消火設備で使用するため泡液の型式が表示されるコンポーネントです。
	 */
	private JLabel foamType;

	/**
	 * 倍率が表示されるコンポーネントです。
	 */
	private JLabel foamMagnification;

	/**
	 * 発泡倍率が表示されるコンポーネントです。
	 */
	private JLabel foamExpansionRatio;

	/**
	 * 軌跡計算を実行する実行ボタンです。
	 */
	private JButton executeButton;

	/**
	 * STLファイルから読み込まれたSTLオブジェクトのリストです。
	 */
	private ArrayList<STLObject> stlObjectList;

	/**
	 * 車載式の消火設備の車両です。
	 */
	private STLObject carrier;

	/**
	 * 消火設備の3次元データです。
	 */
	private STLObject cannon;

	/**
	 * 現在選択されている消火設備のパラメータです。
	 */
	private CannonParameter parameter;

	/**
	 * 平面図／立面図の描画エリアに対する、グリッドが描画されるエリアの比率です。
	 */
	private static final float DRAWING_AREA_RATIO = 0.8f;

	/**
	 * 平面図／立面図の描画エリアに対する、目盛り線などのその他の要素が描画される左の（あるいは上の）余白の比率です。
	 */
	private static final float DRAWING_AREA_OFFSET_RATIO = (1f - DRAWING_AREA_RATIO) / 2f;


	/**
	 * コンストラクタです。
	 */
	MainFrame() {
		// `config` is static and is reset here, so main can tell from it whether this constructor
		// got past loading the config file.
		config = null;

		try {
			config = new ConfigFileReader("config");
		}
		catch(FileNotFoundException exp) {
			JOptionPane.showMessageDialog(
				null, exp.getMessage(),
				"File Not Found", JOptionPane.ERROR_MESSAGE);
			// Returning here leaves `resources`, every component and `trajectores` null. Only
			// main's null check on `config` keeps this half-built frame from being shown.
			return;
		}

		// Any language value other than "ja" falls back to the English bundle.
		if(config.getLanguage().equals("ja"))
			resources = ResourceBundle.getBundle(
				"form_resources", Locale.JAPANESE);
		else
			resources = ResourceBundle.getBundle(
				"form_resources", Locale.ENGLISH);

		// Must run after `resources` is set, because every caption is read from the bundle. It
		// must also run before the combo box is filled, because createControlPanel creates
		// `cannonTypeSelection`.
		initializeComponent();


		cannonParameterDataManager = new CannonParameterDataManager();
		try {
			// The discharge type comes from the resource bundle, not the config. "foam" loads only
			// foamed-type parameters. Any other value loads water-type parameters plus the Fd
			// function parameters that the execute button later looks up by `fdType`.
			if(resources.getString("discharge_type").equals("foam"))
				cannonParameterDataManager.readFoamedTypeParameterFile(
					config.getFoamedTypeDataFilename());
			else {
				cannonParameterDataManager.readWaterTypeParameterFile(
					config.getWaterTypeDataFilename());
				cannonParameterDataManager.readFdFunctionParameterFile(
					config.getFdFunctionParameterFilename());
			}
		}
		catch(FileNotFoundException exp) {
			// A missing parameter file is reported but construction goes on, so the combo box may
			// get fewer names or none.
			JOptionPane.showMessageDialog(
				null, exp.getMessage(),
				"File Not Found", JOptionPane.ERROR_MESSAGE);
		}

		ArrayList<String> cannonNames = cannonParameterDataManager.getCannonNames();
		// Adding the first item to an empty non-editable JComboBox selects it, which fires the
		// selection listener. The first cannon's parameter and models are therefore loaded during
		// this loop, before `trajectores` exists.
		for(int i = 0; i < cannonNames.size(); ++i)
			cannonTypeSelection.addItem(cannonNames.get(i));

		// Created after the combo box is filled. The paint methods and the execute button
		// dereference this list, so it must exist before the frame is shown.
		trajectores = new ArrayList<ArrayList<Point>>();

		// pack sizes the frame from the preferred sizes given to the canvas and the two plot
		// panels.
		pack();
	}

	/**
	 * GUI を初期化します。
	 * メインフレームのタイトル、メニュー、内容が設定されます。
	 */
	private void initializeComponent() {
		// Builds one File menu whose items each get their own anonymous listener, then lays out
		// the viewer panel and the control panel side by side.
		setTitle(resources.getString("title"));

		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);

		JMenu
		fileMenu = new JMenu(resources.getString("file"));
		menuBar.add(fileMenu);

		JMenuItem item = new JMenuItem(resources.getString("open"));
		fileMenu.add(item);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The chooser starts in the working directory. Only a cancel result stops here;
				// other results go on to the selected file.
				JFileChooser  fileChooser = new JFileChooser(".");
		        if( fileChooser.showOpenDialog( MainFrame.this ) == JFileChooser.CANCEL_OPTION )
		            return;
		        openConditionData(fileChooser.getSelectedFile());
			}
		});

		item = new JMenuItem(resources.getString("save"));
		fileMenu.add(item);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser  fileChooser = new JFileChooser(".");
		        if( fileChooser.showSaveDialog( MainFrame.this ) == JFileChooser.CANCEL_OPTION )
		            return;
		        // The file is written in the same line layout that openConditionData reads back.
		        saveConditionData(fileChooser.getSelectedFile());
			}
		});

		item = new JMenuItem(resources.getString("print"));
		fileMenu.add(item);
		item.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The wait cursor is set and the toolkit synced so that the cursor change appears
				// before the print thread starts.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				Toolkit.getDefaultToolkit().sync();

				// Printing runs on its own thread so the event thread stays free while
				// PrintController works. That thread restores the cursor itself when it finishes.
				Thread t = new Thread() {
					public void run() {
						PrintController
						controller = new PrintController();
						controller.setCanvas(canvas);
						controller.setMainFrame(MainFrame.this);
						try {
							// Printing needs the license flag to be 1; otherwise only an error
							// dialog is shown.
							if(License_ck_fg == 1) {
								controller.print();
							} else {
								JOptionPane.showMessageDialog(null,
									"License Error", "License Error",
									JOptionPane.ERROR_MESSAGE);
							}
						}
						catch(PrintException exp) {
							// Walks up the parent chain from the canvas until it reaches a JFrame,
							// which is this frame, so the error dialog is centred on it.
							Container frame = canvas.getParent();
							while(!(frame instanceof JFrame))
								frame = frame.getParent();

							JOptionPane.showMessageDialog(
								frame, exp.getMessage(),
								"Print Error", JOptionPane.ERROR_MESSAGE);
						}

						// Reached after a successful print, a license refusal or a caught
						// PrintException, so the cursor returns to normal in each of those cases.
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						Toolkit.getDefaultToolkit().sync();
					}
				};
				t.start();
			}
		});

		item = new JMenuItem(resources.getString("quit"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The animator is stopped before exiting so it no longer drives the canvas's
				// redraws.
				animator.stop();
				System.exit(0);
			}
		});
		// The separator puts the quit item apart from the other items, and quit is added last.
		fileMenu.addSeparator();
		fileMenu.add(item);

		// Closing the window ends the JVM directly, without the explicit animator stop that the
		// quit item does.
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		Container pane = getContentPane();
		// X_AXIS places the viewer panel on the left and the control panel on the right, in the
		// order they are added.
		pane.setLayout(new BoxLayout(pane, BoxLayout.X_AXIS));

		pane.add(createViewerPanel());
		pane.add(createControlPanel());
	}

	/**
	 * フレームの左半分に表示される３次元描画、放出の軌跡の２次元図を表示するコンポーネントを構成します。
	 * @return フレームの左半分に表示されるコンポーネントです。
	 */
	private JPanel createViewerPanel() {
		JPanel panel = new JPanel();
		panel.setAlignmentY(Component.TOP_ALIGNMENT);

		GridBagLayout layout = new GridBagLayout();
		panel.setLayout(layout);

		// One constraints object is reused for every component. setConstraints stores a copy, so
		// changing a field afterwards affects only components added later.
		GridBagConstraints constraint = new GridBagConstraints();
		constraint.fill = GridBagConstraints.HORIZONTAL;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		constraint.insets = new Insets(2, 5, 2, 5);

		JLabel label = new JLabel(
			resources.getString("trajectory_view"), JLabel.CENTER);
		layout.setConstraints(label, constraint);
		panel.add(label);

		canvas = new GLJPanel();

		// The config gives the view area as width at index 0 and height at index 1. The plots and
		// scale lines later take half the width as their square side.
		int[] viewAreaSize = config.getViewAreaSize();
		canvas.setMinimumSize(new Dimension(viewAreaSize[0], viewAreaSize[1]));
		canvas.setPreferredSize(new Dimension(viewAreaSize[0], viewAreaSize[1]));

		visualizer = new Visualizer();

		stlObjectList = new ArrayList<STLObject>();
		// File and colour lists are read in parallel by index. A colour entry is "r,g,b" or
		// "r,g,b,a" on a 0–255 scale, divided by 255, with alpha defaulting to 1. For example,
		// "255, 128, 0" becomes {1.0, 0.502, 0.0, 1.0}, and a null entry gives cyan.
		try {
			ArrayList<String> stlFileList = config.getSTLFileList();
			ArrayList<String> stlColorList = config.getSTLColorList();
			for(int i = 0; i < stlFileList.size(); ++i) {
				STLObject object = STLFileReader.getSTLObject(stlFileList.get(i));
				String colorDefine = stlColorList.get(i);
				if(colorDefine != null) {
					String[] values = colorDefine.split(",");
					float color[] = new float[4];
					color[3] = 1.0f;
					for(int j = 0; j < values.length; ++j)
						color[j] = Float.parseFloat(values[j].trim()) / 255f;
					object.setColor(color);
				}
				else
					object.setColor(ColorDefinition.CYAN);
				stlObjectList.add(object);
			}
		}
		catch(FileNotFoundException exp) {
			JOptionPane.showMessageDialog(
				null, exp.getMessage(),
				"File Not Found", JOptionPane.ERROR_MESSAGE);
		}
		// These scene objects are registered now and re-added after every clearShapes call in the
		// selection and execute listeners.
		for(int i = 0; i < stlObjectList.size(); ++i)
			visualizer.addShape(stlObjectList.get(i));

		// The visualizer serves both as the GL renderer and as the mouse, drag and wheel handler
		// for camera control on the same canvas.
		canvas.addGLEventListener(visualizer);
		canvas.addMouseListener(visualizer);
		canvas.addMouseMotionListener(visualizer);
		canvas.addMouseWheelListener(visualizer);

		// The animator repeatedly redraws the canvas. It is started only in main, after the frame
		// is visible.
		animator = new Animator(canvas);

		constraint.fill = GridBagConstraints.NONE;
		layout.setConstraints(canvas, constraint);
		panel.add(canvas);

		// The glue columns on either side take the spare width, which keeps the plot captions and
		// plot panels centred under the canvas.
		Component glue = Box.createHorizontalGlue();
		constraint.gridwidth = 1;
		constraint.weightx = 0.5;
		layout.setConstraints(glue, constraint);
		panel.add(glue);

		label = new JLabel(
			resources.getString("plane_view"), JLabel.CENTER);
		layout.setConstraints(label, constraint);
		panel.add(label);

		label = new JLabel(
			resources.getString("elevation_view"), JLabel.CENTER);
		constraint.weightx = 0.0;
		layout.setConstraints(label, constraint);
		panel.add(label);

		glue = Box.createHorizontalGlue();
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		constraint.weightx = 0.5;
		layout.setConstraints(glue, constraint);
		panel.add(glue);

		glue = Box.createHorizontalGlue();
		constraint.gridwidth = 1;
		constraint.weightx = 0.5;
		layout.setConstraints(glue, constraint);
		panel.add(glue);

		// super.paintComponent fills the white background first, so each repaint clears the
		// previous plot before drawPlaneView draws over it.
		planeView = new JPanel() {
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				drawPlaneView(g);
			}
		};
		// Both plots are squares with a side of half the configured width; for example, 800 gives
		// 400×400. The drawing methods assume this same size by computing drawingArea as width/2.
		planeView.setPreferredSize(
			new Dimension(viewAreaSize[0] / 2, viewAreaSize[0] / 2));
		planeView.setBackground(Color.WHITE);
		layout.setConstraints(planeView, constraint);
		panel.add(planeView);

		elevationView = new JPanel() {
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				drawElevationView(g);
			}
		};
		elevationView.setPreferredSize(
			new Dimension(viewAreaSize[0] / 2, viewAreaSize[0] / 2));
		elevationView.setBackground(Color.WHITE);
		layout.setConstraints(elevationView, constraint);
		panel.add(elevationView);

		glue = Box.createHorizontalGlue();
		constraint.weightx = 0.5;
		layout.setConstraints(glue, constraint);
		panel.add(glue);

		return panel;
	}

	/**
	 * フレームの右半分に表示される設定パネルのコンポーネントを構成します。
	 * @return フレームの右半分に表示される設定パネルのコンポーネントです。
	 */
	private JPanel createControlPanel() {
		JPanel panel = new JPanel();
		panel.setAlignmentY(Component.TOP_ALIGNMENT);

		GridBagLayout layout = new GridBagLayout();
		panel.setLayout(layout);

		// Every row below follows one pattern. A 10-pixel strut and a label use gridwidth 1, and
		// the field that ends the row uses REMAINDER.
		GridBagConstraints constraint = new GridBagConstraints();
		constraint.fill = GridBagConstraints.HORIZONTAL;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		constraint.insets = new Insets(2,5,2,5);

		JLabel label = new JLabel(resources.getString("condition_title"));
		layout.setConstraints(label, constraint);
		panel.add(label);

		Component strut = Box.createHorizontalStrut(10);
		constraint.gridwidth = 1;
		layout.setConstraints(strut, constraint);
		panel.add(strut);

		label = new JLabel(resources.getString("air"));
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(label, constraint);
		panel.add(label);

		strut = Box.createHorizontalStrut(10);
		constraint.gridwidth = 1;
		layout.setConstraints(strut, constraint);
		panel.add(strut);

		label = new JLabel(resources.getString("wind_speed"));
		layout.setConstraints(label, constraint);
		panel.add(label);

		windSpeed = new JTextField();
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(windSpeed, constraint);
		panel.add(windSpeed);

		strut = Box.createHorizontalStrut(10);
		constraint.gridwidth = 1;
		layout.setConstraints(strut, constraint);
		panel.add(strut);

		label = new JLabel(resources.getString("wind_direction"));
		layout.setConstraints(label, constraint);
		panel.add(label);

		windDirection = new JTextField();
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(windDirection, constraint);
		panel.add(windDirection);

		strut = Box.createHorizontalStrut(10);
		constraint.gridwidth = 1;
		layout.setConstraints(strut, constraint);
		panel.add(strut);

		label = new JLabel(resources.getString("temperature"));
		layout.setConstraints(label, constraint);
		panel.add(label);

		temperature = new JTextField(5);
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(temperature, constraint);
		panel.add(temperature);

		strut = Box.createHorizontalStrut(10);
		constraint.gridwidth = 1;
		layout.setConstraints(strut, constraint);
		panel.add(strut);

		// The section caption reads "foam" or "water" for those types, and any other discharge
		// type is captioned as spray.
		String dischargeType = resources.getString("discharge_type");
		String labelString;
		if(dischargeType.equals("foam"))
			labelString = resources.getString("foam");
		else if(dischargeType.equals("water"))
			labelString = resources.getString("water");
		else
			labelString = resources.getString("spray");
		label = new JLabel(labelString);
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(label, constraint);
		panel.add(label);

		strut = Box.createHorizontalStrut(10);
		constraint.gridwidth = 1;
		layout.setConstraints(strut, constraint);
		panel.add(strut);

		label = new JLabel(resources.getString("nozzle_selection"));
		layout.setConstraints(label, constraint);
		panel.add(label);

		cannonTypeSelection = new JComboBox();
		// Fires on every selection change, including the first addItem in the constructor and
		// setSelectedItem when a condition file is loaded.
		cannonTypeSelection.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The parameter stays current until the next selection. The execute button, both
				// grids and drawCondition all read it.
				parameter =
					cannonParameterDataManager.getCannonParameter(
						(String)cannonTypeSelection.getSelectedItem());

				// Foam mode shows the foam liquid type. Spray mode shows the nozzle's fixed spray
				// angle, since that mode has no editable angle field. Water mode keeps whatever
				// angle the user typed.
				if(resources.getString("discharge_type").equals("foam"))
					foamType.setText(((FoamedTypeParameter)parameter).type);
				else if(resources.getString("discharge_type").equals("spray"))
					sprayAngleDisplay.setText(Float.toString(((WaterTypeParameter)parameter).sprayAngle));

				makerName.setText(parameter.makerName);
				typeName.setText(parameter.typeName);
				// The "##0" pattern shows the flow rate with no decimals; for example, 1234.6 is
				// shown as 1235.
				DecimalFormat formatter = new DecimalFormat("##0");
				flowRate.setText(formatter.format(parameter.Q));
				nozzlePressure.setText(parameter.nozzlePressure);

				float[] cannonColor = {1f, 0f, 0f};
				// Every 3D shape is cleared, including drawn trajectories, and then the cannon,
				// any carrier and the scene objects are added back. `trajectores` itself is not
				// cleared, so the 2D plots keep the last results.
				visualizer.clearShapes();

				try {
					cannon = STLFileReader.getSTLObject(parameter.cannonFilename);
					cannon.setColor(cannonColor);
					cannon.setOrigin(parameter.cannonX, parameter.cannonY,
									 parameter.cannonZ);
					visualizer.addShape(cannon);
				}
				catch(FileNotFoundException exp) {
					// The cannon is set to null when its file is missing. The execute button then
					// leaves out its rotation and origin, and uses a mobility radius of 0.
					cannon = null;
					JOptionPane.showMessageDialog(
						null, exp.getMessage(),
						"File Not Found", JOptionPane.ERROR_MESSAGE);
				}

				// A null or empty carrier filename means the nozzle has no vehicle, and `carrier`
				// is cleared so execute skips it.
				if(parameter.carrierFilename == null
				   || parameter.carrierFilename.equals("")) {
					carrier = null;
				}
				else {
					try {
						carrier = STLFileReader.getSTLObject(parameter.carrierFilename);
						carrier.setColor(cannonColor);
						carrier.setOrigin(parameter.carrierX,
										  parameter.carrierY,
										  parameter.carrierZ);
						visualizer.addShape(carrier);
					}
					catch(FileNotFoundException exp) {
						carrier = null;
						JOptionPane.showMessageDialog(
							null, exp.getMessage(),
							"File Not Found", JOptionPane.ERROR_MESSAGE);
					}
				}

				// Scene objects are added after the cannon and carrier, so the visualizer's list
				// again holds every loaded object.
				for(int i = 0; i < stlObjectList.size(); ++i)
					visualizer.addShape(stlObjectList.get(i));
			}
		});
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(cannonTypeSelection, constraint);
		panel.add(cannonTypeSelection);

		strut = Box.createHorizontalStrut(10);
		constraint.gridwidth = 1;
		layout.setConstraints(strut, constraint);
		panel.add(strut);

		label = new JLabel(resources.getString("maker"));
		layout.setConstraints(label, constraint);
		panel.add(label);

		makerName = new JLabel();
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(makerName, constraint);
		panel.add(makerName);

		strut = Box.createHorizontalStrut(10);
		constraint.gridwidth = 1;
		layout.setConstraints(strut, constraint);
		panel.add(strut);

		label = new JLabel(resources.getString("type"));
		layout.setConstraints(label, constraint);
		panel.add(label);

		typeName = new JLabel();
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(typeName, constraint);
		panel.add(typeName);

		strut = Box.createHorizontalStrut(10);
		constraint.gridwidth = 1;
		layout.setConstraints(strut, constraint);
		panel.add(strut);

		label = new JLabel(resources.getString("flow_rate"));
		layout.setConstraints(label, constraint);
		panel.add(label);

		flowRate = new JLabel();
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(flowRate, constraint);
		panel.add(flowRate);

		strut = Box.createHorizontalStrut(10);
		constraint.gridwidth = 1;
		layout.setConstraints(strut, constraint);
		panel.add(strut);

		label = new JLabel(resources.getString("nozzle_pressure"));
		layout.setConstraints(label, constraint);
		panel.add(label);

		nozzlePressure = new JLabel();
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(nozzlePressure, constraint);
		panel.add(nozzlePressure);

		strut = Box.createHorizontalStrut(10);
		constraint.gridwidth = 1;
		layout.setConstraints(strut, constraint);
		panel.add(strut);

		label = new JLabel(resources.getString("height"));
		layout.setConstraints(label, constraint);
		panel.add(label);

		radiationHeight = new JTextField(5);
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(radiationHeight, constraint);
		panel.add(radiationHeight);

		strut = Box.createHorizontalStrut(10);
		constraint.gridwidth = 1;
		layout.setConstraints(strut, constraint);
		panel.add(strut);

		label = new JLabel(resources.getString("nozzle_angle"));
		layout.setConstraints(label, constraint);
		panel.add(label);

		nozzleAngle = new JTextField(5);
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(nozzleAngle, constraint);
		panel.add(nozzleAngle);

		strut = Box.createHorizontalStrut(10);
		constraint.gridwidth = 1;
		layout.setConstraints(strut, constraint);
		panel.add(strut);

		if(dischargeType.equals("foam")) {
			label = new JLabel(
				resources.getString("foam_type"));
			layout.setConstraints(label, constraint);
			panel.add(label);

			foamType = new JLabel();
			constraint.gridwidth = GridBagConstraints.REMAINDER;
			layout.setConstraints(foamType, constraint);
			panel.add(foamType);

			strut = Box.createHorizontalStrut(10);
			constraint.gridwidth = 1;
			layout.setConstraints(strut, constraint);
			panel.add(strut);

			label = new JLabel(
				resources.getString("magnification"));
			layout.setConstraints(label, constraint);
			panel.add(label);

			foamMagnification = new JLabel();
			constraint.gridwidth = GridBagConstraints.REMAINDER;
			layout.setConstraints(foamMagnification, constraint);
			panel.add(foamMagnification);
		}
		else {
			label = new JLabel(resources.getString("spray_angle"));
			layout.setConstraints(label, constraint);
			panel.add(label);

			if(dischargeType.equals("water")) {
				sprayAngle = new JTextField(5);
				constraint.gridwidth = GridBagConstraints.REMAINDER;
				layout.setConstraints(sprayAngle, constraint);
				panel.add(sprayAngle);
			}
			else if(dischargeType.equals("spray")) {
				sprayAngleDisplay = new JLabel();
				constraint.gridwidth = GridBagConstraints.REMAINDER;
				layout.setConstraints(sprayAngleDisplay, constraint);
				panel.add(sprayAngleDisplay);
			}
		}

		executeButton = new JButton(resources.getString("execute"));
		executeButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				try {
					// The typed nozzle angle is applied to the model's Y rotation with its sign
					// flipped, so 30 becomes −30. An empty field leaves the previous rotation in
					// place.
					if (!nozzleAngle.getText().equals("")){
						double angle = Double.parseDouble(nozzleAngle.getText());
						if(cannon != null)
							cannon.setRotateAngleY(-1f * (float)angle);
					}

					// The old results are cleared before the license check, so a refused run still
					// leaves the plots empty after the repaint at the end.
					trajectores.clear();
					//ライセンスチェック
					int simfg = 0;
					// A flag of 1 allows unlimited runs. Otherwise each press raises the counter
					// and runs are allowed while it is 10 or less, so presses from the 11th on are
					// refused. Presses that later fail on bad input still count.
					if(License_ck_fg == 1) {
						simfg = 1;
					} else {
						License_go_cn = License_go_cn + 1;
						if(License_go_cn <= 10)
							simfg = 1;
					}
					if(simfg == 0) {
						JOptionPane.showMessageDialog(null,
								"License Error", "License Error",
								JOptionPane.ERROR_MESSAGE);
					} else {
						// Both calculators are static and hold their settings between runs. Every
						// setter is called again before getTrajectory so that no value from an
						// earlier run or mode carries over.
						String dischargeType = resources.getString("discharge_type");
						ArrayList<Point> trajectory;
						double value;
						if(dischargeType.equals("foam")) {
							// Each empty field counts as 0.0. Text that is not a number throws
							// NumberFormatException, which the catch at the end reports.
							String text = windSpeed.getText();
							if(!(text.equals("")))
								value = Double.parseDouble(text);
							else
								value = 0.0;
							FoamTrajectory.setWindSpeed(value);

							text = windDirection.getText();
							if(!(text.equals("")))
								value = Double.parseDouble(text);
							else
								value = 0.0;
							FoamTrajectory.setWindDirection(value);

							text = temperature.getText();
							if(!(text.equals("")))
								value = Double.parseDouble(text);
							else
								value = 0.0;
							FoamTrajectory.setTemperature(value);

							text = radiationHeight.getText();
							if(!(text.equals("")))
								value = Double.parseDouble(text);
							else
								value = 0.0;
							// The emission height is the nozzle's model height plus the typed
							// height; for example, cannonZ 2.5 and input 1.0 give 3.5. The cannon
							// and carrier models are raised by the same input so the 3D scene
							// matches the calculation.
							FoamTrajectory.setRadiationHeight(
									parameter.cannonZ + value);
							if(cannon != null)
								cannon.setOrigin(parameter.cannonX,
										         parameter.cannonY,
												 parameter.cannonZ + (float)value);
							if(carrier != null)
								carrier.setOrigin(parameter.carrierX,
										          parameter.carrierY,
										          parameter.carrierZ + (float)value);

							text = nozzleAngle.getText();
							if(!(text.equals("")))
								value = Double.parseDouble(text);
							else
								value = 0.0;
							// ノズルの角度を90とします。
							FoamTrajectory.setRadiationAngle(
								90.0,
								value);

							// A 0.02 time step and zero tank height and fluid level are set on
							// every run. The mobility radius is the cannon model's largest X
							// extent, or 0 with no model.
							FoamTrajectory.setTimeSpan(0.02);
							FoamTrajectory.setTankPositionHeight(0.0);
							FoamTrajectory.setTankFluidLevel(0.0);
							FoamTrajectory.setMobilityRadius(cannon != null ? cannon.getMaxX() : 0.0);
							FoamTrajectory.setParameter((FoamedTypeParameter)parameter);
							// The foam calculation returns a single trajectory, which becomes the
							// only entry in the list.
							trajectory = FoamTrajectory.getTrajectory();
							trajectores.add(trajectory);
							DecimalFormat
							formatter = new DecimalFormat("##0.0");
							// The foam factor computed by this run is shown with one decimal in
							// the magnification label.
							foamMagnification.setText(
								formatter.format(FoamTrajectory.getFoamFactor()));
						}
						else {
							String text = windSpeed.getText();
							if(!(text.equals("")))
								value = Double.parseDouble(text);
							else
								value = 0.0;
							WaterTrajectory.setWindSpeed(value);

							text = windDirection.getText();
							if(!(text.equals("")))
								value = Double.parseDouble(text);
							else
								value = 0.0;
							WaterTrajectory.setWindDirection(value);

							text = temperature.getText();
							if(!(text.equals("")))
								value = Double.parseDouble(text);
							else
								value = 0.0;
							WaterTrajectory.setTemperature(value);

							text = radiationHeight.getText();
							if(!(text.equals("")))
								value = Double.parseDouble(text);
							else
								value = 0.0;
							WaterTrajectory.setRadiationHeight(
									parameter.cannonZ + value);
							if(cannon != null)
								cannon.setOrigin(parameter.cannonX,
										         parameter.cannonY,
												 parameter.cannonZ + (float)value);
							if(carrier != null)
								carrier.setOrigin(parameter.carrierX,
								                  parameter.carrierY,
								                  parameter.carrierZ + (float)value);

							text = nozzleAngle.getText();
							if(!(text.equals("")))
								value = Double.parseDouble(text);
							else
								value = 0.0;
							WaterTrajectory.setRadiationAngle(
									90.0,
									value);

							// `sprayAngle` exists only in water mode. An angle above the nozzle's
							// maxSprayAngle shows an error, selects the text for correction and
							// returns at once. That return skips the repaint, so the views keep
							// showing the previous state.
							if(sprayAngle != null) {
								text = sprayAngle.getText();
								if(!(text.equals("")))
									value = Double.parseDouble(text);
								else
									value = 0.0;
								if(((WaterTypeParameter)parameter).maxSprayAngle < value) {
									JOptionPane.showMessageDialog(
										MainFrame.this,
										resources.getString("angle_input_error"),
										"Input Data Error",
										JOptionPane.ERROR_MESSAGE);
									sprayAngle.selectAll();
									sprayAngle.requestFocus();
									return;
								}
								WaterTrajectory.setSprayAngle(value);
							}

							// `sprayAngleDisplay` exists only in spray mode. The angle is parsed
							// back from the label text that the selection listener wrote.
							if(sprayAngleDisplay != null) {
								text = sprayAngleDisplay.getText();
								if(!(text.equals("")))
									value = Double.parseDouble(text);
								else
									value = 0.0;
								WaterTrajectory.setSprayAngle(value);
							}

							WaterTrajectory.setTimeSpan(0.02);
							WaterTrajectory.setTankPositionHeight(0.0);
							WaterTrajectory.setTankFluidLevel(0.0);
							WaterTrajectory.setMobilityRadius(cannon != null ? cannon.getMaxX() : 0.0);
							WaterTrajectory.setParameter((WaterTypeParameter)parameter);
							// The Fd function parameters are looked up by the nozzle's fdType
							// among those loaded in the constructor for the water and spray modes.
							WaterTrajectory.setFdFunctionParameter(
								cannonParameterDataManager.getFdFunctionParameter(
												((WaterTypeParameter)parameter).fdType
											)
							);
							// The water calculation may return several trajectories, and each one
							// is appended for drawing.
							ArrayList<ArrayList<Point>> waterTrajectores =
								WaterTrajectory.getTrajectory();
							for(int i = 0; i < waterTrajectores.size(); ++i)
								trajectores.add(waterTrajectores.get(i));
						}

						// The scene is rebuilt as carrier, cannon and scene objects, and then the
						// new trajectory shapes are added on top.
						visualizer.clearShapes();
						if(carrier != null)
							visualizer.addShape(carrier);
						if(cannon != null)
							visualizer.addShape(cannon);
						for(int i = 0; i < stlObjectList.size(); ++i)
							visualizer.addShape(stlObjectList.get(i));

						// Foam is drawn as a chain of frustums whose radius grows from dn/2 by an
						// equal step per point. The final diameter is sqrt(Q)/200·8, but never
						// below 0.4. For example, Q=10000 gives sqrt=100, so 100/200·8=4.0. With
						// dn=0.1 and 200 points, the step is (4.0−0.1)/200/2 ≈ 0.00975, reaching a
						// radius of about 2.0 at the end.
						float radius = 0f;
						float increment = 0f;
						if(dischargeType.equals("foam")) {
							float initialDiameter = parameter.dn;
							float finalDiameter =
								Math.max((float)Math.sqrt(parameter.Q) / 200f * 8f, 0.4f);
							radius = initialDiameter / 2f;
							increment = (finalDiameter - initialDiameter) / trajectores.get(0).size() / 2f;
						}
						for(int i = 0; i < trajectores.size(); ++i) {
							trajectory = trajectores.get(i);
							if(dischargeType.equals("foam")) {
								// Each segment becomes one frustum placed at its first point, with
								// a length equal to the distance to the next point and an axis
								// along the vector between them. Its end radius is the next
								// segment's start radius, so the pieces join.
								for(int j = 0; j < trajectory.size()-1; ++j) {
									Point point1 = trajectory.get(j);
									Point point2 = trajectory.get(j+1);

									float dx = point2.x - point1.x;
									float dy = point2.y - point1.y;
									float dz = point2.z - point1.z;
									float height =
										(float)Math.sqrt(dx*dx + dy*dy + dz*dz);

									Frustum frustum = new Frustum();
									frustum.setRadius(radius, radius+increment);
									frustum.setCenter(point1);
									frustum.setColor(ColorDefinition.YELLOW);
									frustum.setHeight(height);
									Vector vector = new Vector(point1, point2);
									frustum.setVector(vector);
									visualizer.addShape(frustum);

									radius += increment;
								}
							}
							else {
								// Each water trajectory becomes one sky-blue polyline through all
								// of its points.
								Line line = new Line();
								line.setPoints(trajectory);
								line.setColor(ColorDefinition.SKY_BLUE);
								visualizer.addShape(line);
							}
						}
					}
				}
				catch(InputDataException | NumberFormatException exp) {
					// Bad input from the calculation, or a number in the fields that cannot be
					// parsed, is reported here.
					JOptionPane.showMessageDialog(
						null, exp.getMessage(),
						"Input Data Error", JOptionPane.ERROR_MESSAGE);
				}

				// All three views are repainted after a success, a license refusal or a reported
				// input error. Only the spray angle check returns before this point.
				canvas.repaint();
				planeView.repaint();
				elevationView.repaint();
			}
		});
		layout.setConstraints(executeButton, constraint);
		panel.add(executeButton);

		// Glue with weighty 1 takes the spare height, which pushes the logo to the bottom of the
		// control panel.
		Component glue = Box.createHorizontalGlue();
		constraint.weighty = 1.0;
		layout.setConstraints(glue, constraint);
		panel.add(glue);

		label = new JLabel(new ImageIcon(
			getClass().getResource("/images/fpec_logo1.jpg")));
		constraint.weighty = 0.0;
		layout.setConstraints(label, constraint);
		panel.add(label);

		return panel;
	}

	/**
	 * メイン処理です。
	 * メインフレームを生成し、構成ファイルが読み込めていれば画面を表示してアニメータを開始します。
	 * @param args
	 */
	public static void main(String[] args) {
		// The constructor may return without building the GUI when the config file is missing, so
		// `config` is checked before the frame is shown.
		MainFrame mainFrame = new MainFrame();

		// ライセンスチェック
		License_ck_fg = 0;
		// Both license values are static and are reset here, after construction, so the run
		// counter starts at 0 for the session.
		License_go_cn = 0;
		// With the flag set to 1, a failed license comparison ends the process with status 1
		// before the window appears.
		if (License_ck_fg == 1) {
			if(!mainFrame.licenseCheck()) {
				JOptionPane.showMessageDialog(null,
						"License Error", "License Error",
						JOptionPane.ERROR_MESSAGE);
				System.exit(1);
			}
		}

		// A null config means the constructor stopped early, so the half-built frame is never
		// shown and the animator is never started.
		if (config != null) {
			mainFrame.setVisible(true);
			mainFrame.animator.start();
		}
	}

	/**
	 * 構成ファイルで指定された視点の位置を返します。
	 * @return 視点の位置を保持する配列を返します。
	 */
	static float[] getViewPoint() {
		// Static so it can be read without a MainFrame reference. It needs the constructor to have
		// loaded `config` first, because a null `config` throws here.
		return config.getViewPoint();
	}

	/**
	 * 風向を描画します。
	 * 描画エリアは平面図の左上余白です。
	 * 風向の入力欄が空欄の場合は描画しません。
	 * <table border="1">
	 * <tr><td>points[6]</td><td>矢印の座標</td></tr>
	 * <tr><td>windDirectionAreaSize</td><td>風向の描画エリアの大きさ</td></tr>
	 * <tr><td>windDirectionAreaHalfSize</td><td>風向の描画エリアの大きさの半分</td></tr>
	 * <tr><td>radius</td><td>円の半径</td></tr>
	 * </table>
	 * @param g 画面コンポーネントの Graphics/Graphics2D  を受け取ります。
	 */
	private void drawWindDirection(Graphics g) {
		String input = windDirection.getText();
		// An empty field draws nothing. Any other text is parsed as degrees.
		if(input.equals(""))
			return;

		int[] viewAreaSize = config.getViewAreaSize();
		// The widget box is a tenth of half the view width. For example, width 800 gives a 40 px
		// box with half-size 20. The circle diameter is then 32 and the radius 16, and the offset
		// is (32−40)/2 = −4.
		double windDirectionAreaSize = viewAreaSize[0] / 10d / 2d;
		double windDirectionAreaHalfSize = windDirectionAreaSize / 2d;

		double diameter = windDirectionAreaSize * 0.8;
		double radius = diameter / 2;
		double offset = (diameter - windDirectionAreaSize) / 2;
		// Converts the input to a screen angle in radians measured from the +x axis. An input of 0
		// gives 90°, pointing up, and 90 gives 0°, pointing right.
		double direction = (90.0 - Double.parseDouble(input)) / 180.0 * Math.PI;
		// The points are taken in pairs to form three lines: the shaft across the box, and two
		// head strokes from the tip at radius+offset to points on the circle at 150° and 210°.
		double[][] points = {
			{ -windDirectionAreaHalfSize, 0 }, { windDirectionAreaHalfSize, 0 },
			{ radius + offset, 0 },
			{ radius*Math.cos(Math.PI*5.0/6.0)+offset, radius*Math.sin(Math.PI*5.0/6.0) },
			{ radius + offset, 0 },
			{ radius*Math.cos(Math.PI*7.0/6.0)+offset, radius*Math.sin(Math.PI*7.0/6.0) } };

		// Places the box just inside the plot's left margin. For example, width 800 gives
		// 400·0.1·1.6+20 = 84 for originX and 40 for originY.
		int originX =
			(int)((viewAreaSize[0] / 2) * DRAWING_AREA_OFFSET_RATIO * 1.6
				  + windDirectionAreaHalfSize);
		int originY = (int)(windDirectionAreaSize);
		g.setColor(Color.WHITE);
		// Clears a white square under the widget so grid lines do not show through the arrow.
		g.fillRect(originX - (int)windDirectionAreaHalfSize, (int)windDirectionAreaHalfSize, (int)windDirectionAreaSize, (int)windDirectionAreaSize);
		g.setColor(Color.BLACK);
		for(int i = 0; i < points.length; i+=2) {
			// Each point is rotated by the standard 2D rotation. Y is subtracted from the origin
			// because screen y grows downward.
			int x1 = originX + (int)(points[i][0] * Math.cos(direction) - points[i][1] * Math.sin(direction));
			int y1 = originY - (int)(points[i][0] * Math.sin(direction) + points[i][1] * Math.cos(direction));
			int x2 = originX + (int)(points[i+1][0] * Math.cos(direction) - points[i+1][1] * Math.sin(direction));
			int y2 = originY - (int)(points[i+1][0] * Math.sin(direction) + points[i+1][1] * Math.cos(direction));
			g.drawLine(x1, y1, x2, y2);
		}
		double centerX = offset;
		double centerY = 0.0;
		// The outer circle's diameter is 0.8 of the box. The inner circle is moved 0.1 of the box
		// right and down with a diameter of 0.6, which makes it concentric: (0.8−0.6)/2 = 0.1.
		int x = originX + (int)(centerX * Math.cos(direction) - centerY * Math.sin(direction) - radius);
		int y = originY - (int)(centerX * Math.sin(direction) - centerY * Math.cos(direction) + radius);
		g.drawOval(x, y, (int)diameter, (int)diameter);
		x = x + (int)(windDirectionAreaSize * 0.1);
		y = y + (int)(windDirectionAreaSize * 0.1);
		diameter = windDirectionAreaSize * 0.6;
		g.drawOval(x, y, (int)diameter, (int)diameter);
		// The caption language follows the config language and is drawn to the right of the
		// circles.
		if(config.getLanguage().equals("ja"))
			g.drawString("(風向)", x + (int)windDirectionAreaSize,
						 y + (int)diameter / 2);
		else
			g.drawString("wind direction", x + (int)windDirectionAreaSize,
					 y + (int)diameter / 2);
	}

	/**
	 * 平面図／立面図の余白にスケールを表示する直線（縦軸と横軸）を描画します。
	 * 長さは構成ファイルに記述された表示エリアの大きさを基準として算出されます。
	 * <table border="1">
	 *  <tr><td>viewAreaSize</td><td>作業用配列(構成ファイルに記述された表示エリアの大きさが入っている)</td></tr>
	 *  <tr><td>drawingAreaSize</td><td>平面／立面図の全体の大きさ</td></tr>
	 *  <tr><td>offset</td><td>平面／立面図の余白の大きさ</td></tr>
	 *  <tr><td>scaleLineLength</td><td>スケール用の直線の長さ</td></tr>
	 *  <tr><td>x1</td><td>直線の開始座標（直線の始まりの x 座標）</td></tr>
	 *  <tr><td>y1</td><td>直線の開始座標（直線の始まりの y 座標）</td></tr>
	 *  <tr><td>x2</td><td>直線の終了座標（直線の終点の x 座標）</td></tr>
	 *  <tr><td>y2</td><td>直線の終了座標（直線の終点の y 座標）</td></tr>
	 * </table>
	 * @param g 画面コンポーネントの Graphics/Graphics2D  を受け取ります。
	 */
	private void drawScaleLine(Graphics g) {

		// Draws an L of two axis lines along the left and bottom of the grid area. For example,
		// width 800 gives a 400 area, a 320 length and an offset of 40. The vertical line is then
		// x=60 from y=20 to 340, and the horizontal line is y=340 from x=60 to 380.
		int[] viewAreaSize = config.getViewAreaSize();
		int drawingAreaSize = viewAreaSize[0] / 2;
		int scaleLineLength = (int)(drawingAreaSize * DRAWING_AREA_RATIO);
		int offset = (int)(drawingAreaSize * DRAWING_AREA_OFFSET_RATIO);
		int x1 = offset + offset / 2;
		int y1 = offset - offset / 2;
		int x2 = x1;
		int y2 = scaleLineLength + y1;
		g.drawLine(x1, y1, x2, y2);

		x1 = offset + offset / 2;
		y1 = drawingAreaSize - offset - offset / 2;
		x2 = scaleLineLength + x1;
		y2 = y1;
		g.drawLine(x1, y1, x2, y2);

	}

	/**
	 * 平面図／立面図のグリッドと目盛りの値、軸のラベルを描画します。
	 * <table border="1">
	 * <tr><td>metrics</td><td>フォントの大きさ</td></tr>
	 * <tr><td>height</td><td>フォントの高さ</td></tr>
	 * <tr><td>offset</td><td>平面／立面図の描画（グリッド）エリア以外の大きさ</td></tr>
	 * <tr><td>x1</td><td>直線の開始座標（直線の始まりの x 座標）</td></tr>
	 * <tr><td>y1</td><td>直線の開始座標（直線の始まりの y 座標）</td></tr>
	 * <tr><td>x2</td><td>直線の終了座標（直線の終点の x 座標）</td></tr>
	 * <tr><td>y2</td><td>直線の終了座標（直線の終点の y 座標）</td></tr>
	 * <tr><td>formatter</td><td>描画する値の表示形式</td></tr>
	 * <tr><td>width</td><td>文字列の幅を計測するための一時的変数</td></tr>
	 * <tr><td>stroke</td><td>元々の線の太さを記憶しておくための一時的変数</td></tr>
	 * <tr><td>str</td><td>描画する文字列</td></tr>
	 * </table>
	 * @param g2d Graphics2D を受け取ります。
	 * @param drawingArea 描画エリアの大きさを指定します。
	 * @param xBase x軸基準位置のX座標を指定します。
	 * @param yBase y軸基準位置のY座標を指定します。
	 * @param xCenter x軸のセンター位置を指定します。
	 * @param yCenter y軸のセンター位置を指定します。
	 * @param scaleStartX 放射点のX座標を指定します。
	 * @param scaleStartY 放射点のY座標を指定します。
	 * @param scale 表示スケールを指定します。
	 * @param yLabel y軸の横に表示するラベルを指定します。
	 */
	private void drawGrid(Graphics2D g2d, int drawingArea, int xBase, int yBase, float xCenter, float yCenter, float scaleStartX, float scaleStartY, float scale, String yLabel) {
		Font font = g2d.getFont();
		// The 10-point font set here stays on g2d after the method returns.
		g2d.setFont(font.deriveFont(10f));
		FontMetrics metrics = g2d.getFontMetrics();

		int height = metrics.getHeight();
		int x1, y1, x2, y2;
		String str;

		//　グリッドの描画
		//　　＋座標軸の描画
		//　　　　グリッドエリアの上端座標を算出
		int offset = (int)(drawingArea * DRAWING_AREA_OFFSET_RATIO);
		// The vertical axis passes through the emission point's x, mapped as
		// (value−center)·scale+xBase. With a 400 area it runs from y=20 to y=342.
		x1 = (int) ((scaleStartX - xCenter) * scale) + xBase;
		y1 = offset / 2;
		x2 = x1;
		y2 = y1 + (int)(drawingArea * DRAWING_AREA_RATIO) + 2;
		Stroke stroke = g2d.getStroke();
		g2d.setColor(Color.gray);
		g2d.drawLine(x1, y1, x2, y2);
		g2d.setColor(Color.black);
		g2d.setStroke(stroke);

		int width = metrics.stringWidth("X [m]");
		// The X axis caption goes two text lines below the grid's lower edge, under the tick
		// numbers.
		g2d.drawString("X [m]", 120, y2 + height * 2);

		g2d.drawString("0", x1, y2 + height);

		// "###0" prints tick distances as whole metres.
		DecimalFormat formatter = new DecimalFormat("###0");

		// Draws at most nine ticks, each graphPitch apart, to the right of the emission point. The
		// loop stops once a tick passes 0.9·area+offset/2 (380 for a 400 area), the right end of
		// the scale line.
		for(int i = 1; i < 10; ++i) {
			x1 = x2 =
				(int)((scaleStartX + parameter.graphPitch * i - xCenter) * scale)
				+ xBase;

			if(x1 > (int)(drawingArea * 0.9f) + offset / 2)
				break;
			g2d.setColor(Color.gray);
			g2d.drawLine(x1, y1, x2, y2);
			g2d.setColor(Color.black);
			str =
				formatter.format(parameter.graphPitch * i);
			g2d.drawString(str, x2, y2 + height);
		}

		// Left ticks stop before crossing 1.5·offset (60 for a 400 area). Their labels are the
		// positive distance with a separate "-" drawn just before it.
		for(int i = 1; i < 10; ++i) {
			x1 = x2 =
				(int)((scaleStartX - parameter.graphPitch*i - xCenter) * scale)
				 + xBase;
			if(x1 < offset + offset / 2)
				break;
			g2d.setColor(Color.gray);
			g2d.drawLine(x1, y1, x2, y2);
			g2d.setColor(Color.black);

			str =
				formatter.format(parameter.graphPitch * i);
			g2d.drawString(str, x2, y2 + height);
			width = metrics.stringWidth("-");
			g2d.drawString("-", x2 - width, y2 + height);
		}

		// The horizontal axis passes through the emission point's vertical coordinate. It spans
		// from 1.5·offset−2 for 0.8·area+2 pixels, which is 58 to 380 for a 400 area.
		x1 = (offset - 2) + offset / 2;
		x2 = x1 + (int)(drawingArea * DRAWING_AREA_RATIO) + 2;
		y1 = y2 = yBase - (int)((scaleStartY - yCenter) * scale);

		g2d.setColor(Color.gray);
		g2d.drawLine(x1, y1, x2, y2);
		g2d.setColor(Color.black);

		g2d.setStroke(stroke);

		width = metrics.stringWidth("0");
		g2d.drawString("0", x1 - width, y1);

		// y軸のラベルは縦書きにするため回転して描画
		g2d.rotate(-Math.PI / 2, 0, y1);
		width = metrics.stringWidth(yLabel);
		g2d.drawString(yLabel, -width / 2, y1 + height);
		g2d.rotate(Math.PI / 2, 0, y1);

		// Upward ticks stop above the top margin. Downward ticks stop below 0.9·area−offset/2 and
		// are labelled with negative values. Both sets of labels are right-aligned just left of
		// the axis start.
		for(int i = 1; i < 10; ++i) {
			y1 = y2 =
				yBase - (int)((scaleStartY + parameter.graphPitch * i - yCenter)
							  * scale);
			if(y1 < offset)
				break;

			g2d.setColor(Color.gray);
			g2d.drawLine(x1, y1, x2, y2);
			g2d.setColor(Color.black);

			str =
				formatter.format(parameter.graphPitch * i);
			width = metrics.stringWidth(str);
			g2d.drawString(str, x1 - width, y1);
		}

		for(int i = 1; i < 10; ++i) {
			y1 = y2 =
				yBase - (int)((scaleStartY - parameter.graphPitch * i - yCenter)
							  * scale);
			if((int)(drawingArea * 0.9f) - offset / 2 < y1)
				break;

			g2d.setColor(Color.gray);
			g2d.drawLine(x1, y1, x2, y2);
			g2d.setColor(Color.black);

			str =
				formatter.format(-parameter.graphPitch * i);
			width = metrics.stringWidth(str);
			g2d.drawString(str, x1 - width, y1);
		}
		g2d.setColor(Color.black);
	}

	/**
	 * 平面図を描画します。
	 * <table border="1">
	 * <tr><td>viewAreaSize</td><td>表示エリアの大きさ</td></tr>
	 * <tr><td>drawingArea</td><td>描画エリアの大きさ</td></tr>
	 * <tr><td>offset</td><td>描画エリアの offset</td></tr>
	 * <tr><td>g2d</td><td>描画のための Graphics2D</td></tr>
	 * <tr><td>trajectory</td><td>描画する放射の軌跡を受け取るテンポラリ</td></tr>
	 * <tr><td>x1</td><td>直線の開始座標（直線の始まりの x 座標）</td></tr>
	 * <tr><td>y1</td><td>直線の開始座標（直線の始まりの y 座標）</td></tr>
	 * <tr><td>x2</td><td>直線の終了座標（直線の終点の x 座標）</td></tr>
	 * <tr><td>y2</td><td>直線の終了座標（直線の終点の y 座標）</td></tr>
	 * <tr><td>dischargeType</td><td>放出タイプ（放出機材の種別）</td></tr>
	 * <tr><td>stroke</td><td>作業用ストローク</td></tr>
	 * <tr><td>boldLine</td><td>作業用ストローク（線を太くするために使用）</td></tr>
	 * </table>
	 * @param g Graphics を受け取ります。
	 */
	private void drawPlaneView(Graphics g) {
		// The scale lines are drawn first so the grid and trajectory lines can overlap them.
		drawScaleLine(g);

		Graphics2D g2d = (Graphics2D)g;

		// With no results, only the scale lines and the wind widget are drawn.
		if(0 < trajectores.size()) {

			float xCenter = 0f;
			float yCenter = 0f;
			float scaleStartX = 0f;
			float scaleStartY = 0f;

			// The center and emission point are overwritten on each pass, so the values from the
			// last trajectory are used. Its first point is the emission point, and the center is
			// the midpoint of its bounding box.
			for (int i = 0; i < trajectores.size(); i++) {
				ArrayList<Point> trajectory = trajectores.get(i);

				Point point = trajectory.get(0);
				scaleStartX = point.x;
				scaleStartY = point.y;
				float xMin = point.x, xMax = point.x;
				float yMin = point.y, yMax = point.y;
				for(int j = 1; j < trajectory.size(); ++j) {
					point = trajectory.get(j);
					xMin = Math.min(point.x, xMin);
					xMax = Math.max(point.x, xMax);
					yMin = Math.min(point.y, yMin);
					yMax = Math.max(point.y, yMax);
				}

				xCenter = (xMax + xMin) / 2f;
				yCenter = (yMax + yMin) / 2f;
			}
			int[] viewAreaSize = config.getViewAreaSize();
			int drawingArea = viewAreaSize[0] / 2;
			int offset = (int)(drawingArea * DRAWING_AREA_OFFSET_RATIO);

			// This is the pixel where the bounding-box center lands; a 400 area with offset 40
			// gives xBase 220 and yBase 160.
			int xBase = drawingArea / 2 + offset / 2;
			int yBase = drawingArea / 2 - offset;

			// Ten grid pitches fill 0.8 of the area. For example, a pitch of 10 m in a 400 area
			// gives 320/100 = 3.2 px per metre, so a point 25 m right of the center is drawn at
			// x=300.
			float scale = drawingArea * DRAWING_AREA_RATIO / (parameter.graphPitch * 10f);
			drawGrid(g2d,
								 drawingArea,
								 xBase,
								 yBase,
								 xCenter,
								 yCenter,
								 scaleStartX,
								 scaleStartY,
								 scale,
								 "Y [m]");

			//　描画順はグリッドの「後」
			// 太いラインでの描画処理
			// グリッドを記述後、引き続いて軌跡を描画します。
			Stroke stroke = g2d.getStroke();
			// Trajectories are drawn with a 2-pixel stroke, and the saved stroke is restored
			// afterwards.
			BasicStroke boldLine = new BasicStroke(2f);
			g2d.setStroke(boldLine);

			String dischargeType = resources.getString("discharge_type");
			// The olive colour is used for foam and cyan for water and spray.
			if(dischargeType.equals("foam"))
				g.setColor(new Color(153, 153, 0));
			else
				g.setColor(new Color(0, 245, 245));

			for (int i = 0; i < trajectores.size(); i++) {
				ArrayList<Point> trajectory = trajectores.get(i);

				for(int j = 0; j < trajectory.size()-1; ++j) {
					Point point1 = trajectory.get(j);
					Point point2 = trajectory.get(j+1);

					int x1 = (int) ((point1.x - xCenter) * scale) + xBase;
					// The world y is flipped because screen y grows downward, so larger y values
					// plot higher.
					int y1 = yBase - (int) ((point1.y - yCenter) * scale);
					int x2 = (int) ((point2.x - xCenter) * scale) + xBase;
					int y2 = yBase - (int) ((point2.y - yCenter) * scale);
					g2d.drawLine(x1, y1, x2, y2);
				}
			}
			g2d.setStroke(stroke);
		}

		// 風向を描く
		drawWindDirection(g);
	}

	/**
	 * 立面図を描画します。
	 *
	 * <table border="1">
	 * <tr><td>viewAreaSize</td><td>表示エリアの大きさ</td></tr>
	 * <tr><td>drawingArea</td><td>描画エリアの大きさ</td></tr>
	 * <tr><td>offset</td><td>描画エリアの offset</td></tr>
	 * <tr><td>x1</td><td>描画する線の始点の x 座標です。</td></tr>
	 * <tr><td>y1</td><td>描画する線の始点の y 座標です。</td></tr>
	 * <tr><td>x2</td><td>描画する線の終点の x 座標です。</td></tr>
	 * <tr><td>y2</td><td>描画する線の終点の y 座標です。</td></tr>
	 * <tr><td>dischargeType</td><td>描画する消火設備の放射タイプを表す文字列です。</td></tr>
	 * <tr><td>stroke</td><td>元々のストロークを保持する変数です。</td></tr>
	 * <tr><td>boldLine</td><td>線を太くするためのストロークです。</td></tr>
	 * </table>
	 * @param g Graphics2D を受け取ります。
	 */
	private void drawElevationView(Graphics g) {
		// Follows the same steps as the plane view, but uses x and z, with the ground drawn and no
		// wind widget.
		drawScaleLine(g);

		Graphics2D g2d = (Graphics2D)g;
		if(0 < trajectores.size()) {

			float xCenter = 0f;
			float zCenter = 0f;
			float scaleStartX = 0f;
			float scaleStartY = 0f;
			for (int i = 0; i < trajectores.size(); i++) {
				ArrayList<Point> trajectory = trajectores.get(i);
				Point point = trajectory.get(0);

				scaleStartX = point.x;
				scaleStartY = point.z;
				float xMin = point.x, xMax = point.x;
				float zMin = point.z, zMax = point.z;
				for(int j = 1; j < trajectory.size(); ++j) {
					point = trajectory.get(j);
					xMin = Math.min(point.x, xMin);
					xMax = Math.max(point.x, xMax);
					zMin = Math.min(point.z, zMin);
					zMax = Math.max(point.z, zMax);
				}
				xCenter = (xMax + xMin) / 2f;
				zCenter = (zMax + zMin) / 2f;
			}
			int[] viewAreaSize = config.getViewAreaSize();
			int drawingArea = viewAreaSize[0] / 2;
			int offset = (int)(drawingArea * DRAWING_AREA_OFFSET_RATIO);
			int xBase = drawingArea / 2 + offset / 2;
			int yBase = drawingArea / 2 - offset;

			float scale = drawingArea * DRAWING_AREA_RATIO / (parameter.graphPitch * 10f);
			drawGrid(g2d,
								 drawingArea,
								 xBase,
								 yBase,
								 xCenter,
								 zCenter,
								 scaleStartX,
								 scaleStartY,
								 scale,
								 "Z [m]");

			// 地面（z = 0）の線
			int x1 = offset + offset / 2;
			// The ground line at z=0 sits at yBase+zCenter·scale. For example, a zCenter of 15 m
			// at 3.2 px/m puts it at 160+48 = 208.
			int y1 = yBase - (int) ((0f - zCenter) * scale);
			int x2 = x1 + (int)(drawingArea * DRAWING_AREA_RATIO);
			int y2 = y1;
			g.setColor(new Color(127, 31, 0));
			g.drawLine(x1, y1, x2, y2);
			g.setColor(Color.BLACK);

			Stroke stroke = g2d.getStroke();
			BasicStroke boldLine = new BasicStroke(2f);
			g2d.setStroke(boldLine);

			// The trajectory colours match those of the plane view.
			String dischargeType = resources.getString("discharge_type");
			if(dischargeType.equals("foam"))
				g.setColor(new Color(153, 153, 0));
			else
				g.setColor(new Color(0, 245, 245));

			for (int i = 0; i < trajectores.size(); i++) {
				ArrayList<Point> trajectory = trajectores.get(i);

				for(int j = 0; j < trajectory.size()-1; ++j) {
					Point point1 = trajectory.get(j);
					Point point2 = trajectory.get(j+1);

					x1 = (int) ((point1.x - xCenter) * scale) + xBase;
					y1 = yBase - (int) ((point1.z - zCenter) * scale);
					x2 = (int) ((point2.x - xCenter) * scale) + xBase;
					y2 = yBase - (int) ((point2.z - zCenter) * scale);
					g2d.drawLine(x1, y1, x2, y2);
				}
			}
			g2d.setStroke(stroke);
		}
	}

	/**
	 * 条件ファイル（入力項目の条件）を読み込みます。
	 * @param file 読み込むファイルを特定します（File で与えられます）。
	 * <table border="1">
	 * <tr><td>exp</td><td>処理の途中で発生した例外を受け取るための変数</td></tr>
	 * <tr><td>data</td><td>条件ファイルを読み込むための BufferedReader です。</td></tr>
	 * <tr><td>line</td><td>ファイルから１行の文字列を受け取るための変数です。</td></tr>
	 * </table>
	 */
	private void openConditionData(File file) {
		// The lines must follow saveConditionData's order: wind speed, direction, temperature,
		// nozzle name, height, nozzle angle, spray angle (read only when the water-mode field
		// exists), then five camera values.
		BufferedReader data = null;

		try {

			if(License_ck_fg == 1) {
				data = new BufferedReader(new FileReader(file));
				String line = data.readLine();
				windSpeed.setText(line);
				line = data.readLine();
				windDirection.setText(line);
				line = data.readLine();
				temperature.setText(line);
				line = data.readLine();
				// Selecting a name fires the selection listener, which reloads that nozzle's
				// models. On this non-editable combo box, a name not in the list leaves the
				// selection unchanged.
				cannonTypeSelection.setSelectedItem(line);
				line = data.readLine();
				radiationHeight.setText(line);
				line = data.readLine();
				nozzleAngle.setText(line);
				if(sprayAngle != null) {
					line = data.readLine();
					sprayAngle.setText(line);
				}
				line = data.readLine();
				// The camera distance, angle and scale values are parsed as floats and pushed
				// straight into the visualizer.
				visualizer.setDistanceX(Float.parseFloat(line.trim()));
				line = data.readLine();
				visualizer.setDistanceY(Float.parseFloat(line.trim()));
				line = data.readLine();
				visualizer.setAngleX(Float.parseFloat(line.trim()));
				line = data.readLine();
				visualizer.setAngleY(Float.parseFloat(line.trim()));
				line = data.readLine();
				visualizer.setScale(Float.parseFloat(line.trim()));

				// The execute listener runs synchronously, so the loaded conditions are computed
				// and drawn at once.
				executeButton.doClick();
			} else {
				JOptionPane.showMessageDialog(null,
						"License Error", "License Error",
						JOptionPane.ERROR_MESSAGE);
			}
		}
		catch (IOException exp) {
			JOptionPane.showMessageDialog(MainFrame.this, exp.getMessage(), "IO Error", JOptionPane.ERROR_MESSAGE);
		}
		finally {
			// The reader is closed after a success, a license refusal or a read error, and any
			// error on close is ignored.
			try {
				if(data != null)
					data.close();
			}
			catch(IOException exp) {
			}
		}
	}

	/**
	 * 条件ファイル（入力項目の条件）を保存します。
	 * @param file 保存ファイル名を受け取ります。
	 * <table border="1">
	 * <tr><td>writer</td><td>データファイルへ保存するための PrintWriter</td></tr>
	 * <tr><td>exp</td><td>処理の途中で発生した例外を受け取るための変数</td></tr>
	 * </table>
	 */
	private void saveConditionData(File file) {
		try {
			if(License_ck_fg == 1) {
				// The file layout is one value per line. A file saved in water mode has the extra
				// spray angle line, so it reads back correctly only in the same mode.
				PrintWriter writer =
					new PrintWriter(new BufferedWriter(new FileWriter(file)));
				writer.println(windSpeed.getText());
				writer.println(windDirection.getText());
				writer.println(temperature.getText());
				writer.println(
					cannonTypeSelection.getSelectedItem());
				writer.println(radiationHeight.getText());
				writer.println(nozzleAngle.getText());
				if(sprayAngle != null)
					writer.println(sprayAngle.getText());
				// The camera values are written with println's float text, which Float.parseFloat
				// reads back in openConditionData.
				writer.println(visualizer.getDistanceX());
				writer.println(visualizer.getDistanceY());
				writer.println(visualizer.getAngleX());
				writer.println(visualizer.getAngleY());
				writer.println(visualizer.getScale());
				// Closing the writer flushes the buffered text to the file.
				writer.close();
			}else {
				JOptionPane.showMessageDialog(null,
						"License Error", "License Error",
						JOptionPane.ERROR_MESSAGE);
			}
		}
		catch (IOException exp) {
			JOptionPane.showMessageDialog(MainFrame.this, exp.getMessage(), "IO Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * 平面図及び立面図を、与えられた幅の半分ずつの大きさで並べて描画します。
	 * @param g Graphics2D を受け取ります。調整は Graphics2D の描画ユーティリティで行います。
	 * @param width 描画に使用する全体の幅が与えられます。
	 * <table border="1">
	 * <tr><td>metrics</td><td>フォントのサイズを受け付けるための変数</td></tr>
	 * <tr><td>height</td><td>フォントのサイズ（高さ）を受け付けるための変数</td></tr>
	 * <tr><td>margin</td><td>余白</td></tr>
	 * <tr><td>viewAreaSize</td><td>構成ファイルに記述されている表示エリアのサイズ</td></tr>
	 * <tr><td>viewScale</td><td>描画される図形の全体のスケール</td></tr>
	 * <tr><td>stringWidth</td><td>文字列の幅を受け付けるための変数</td></tr>
	 * <tr><td>x</td><td>描画する文字のX座標</td></tr>
	 * <tr><td>g2d</td><td>Graphics2D（操作はこのオブジェクトに対して行います）</td></tr>
	 * </table>
	 */
	void drawPlaneView(Graphics g, int width) {

		Graphics2D g2d = (Graphics2D)g;
		FontMetrics metrics = g.getFontMetrics();
		int height = metrics.getHeight();
		// Each plot gets half the given width, with a 0.1 margin, and is scaled so the on-screen
		// drawing area fills 0.8 of that half. For example, width 600 with a 400 area gives a 30
		// margin and viewScale 0.6.
		double margin = (width / 2d) * DRAWING_AREA_OFFSET_RATIO;
		int[] viewAreaSize = config.getViewAreaSize();
		int drawingArea = viewAreaSize[0] / 2;
		double viewScale = (width / 2d) * DRAWING_AREA_RATIO / drawingArea;
		int stringWidth = metrics.stringWidth(
			resources.getString("plane_view"));
		// Centres each caption over its half. For example, 200·0.6+30 = 150, minus half the text
		// width, and the elevation caption is shifted by width/2.
		int x = (int)((drawingArea / 2d*viewScale - stringWidth / 2d) + margin);
		g.drawString(resources.getString("plane_view"), x, height);

		stringWidth = metrics.stringWidth(
			resources.getString("elevation_view"));
		x = (int)((drawingArea / 2d*viewScale - stringWidth / 2d) + margin
				  + width / 2d);
		g.drawString(resources.getString("elevation_view"), x, height);

		// After the translate and scale, drawPlaneView and drawElevationView draw in the same
		// pixel units they use on screen.
		g2d.translate(margin, margin);
		g2d.scale(viewScale, viewScale);
		g.drawRect(0, 0, drawingArea, drawingArea);

		drawPlaneView(g);

		// The shift is divided by viewScale because it is applied in scaled units. The result
		// moves the elevation plot right by exactly width/2 device units.
		g2d.translate(width / 2d / viewScale, 0d);
		g.drawRect(0, 0, drawingArea, drawingArea);
		drawElevationView(g);

		// Only the scale is undone, so g is still translated by the margin and half the width when
		// this returns.
		g2d.scale(1d/viewScale, 1d/viewScale);
	}

	/**
	 * 入力条件の一覧と枠線を描画します。
	 * @return 最後に描画した行の y 座標を返します。
	 */
	int drawCondition(Graphics g, int imageableWidth, int imageableHeight, int imageableX, int imageableY) {
		// Two parallel 13-slot arrays hold captions and values. The widest caption fixes the value
		// column at width+25, and slots left null are skipped when printing.
		FontMetrics metrics = g.getFontMetrics();
		String[] items = new String[13];
		String[] values = new String[13];

		items[0] = resources.getString("wind_speed");
		int width = metrics.stringWidth(items[0]);
		values[0] = windSpeed.getText();
		items[1] = resources.getString("wind_direction");
		width = Math.max(width, metrics.stringWidth(items[1]));
		values[1] = windDirection.getText();
		items[2] = resources.getString("temperature");
		width = Math.max(width, metrics.stringWidth(items[2]));
		values[2] = temperature.getText();
		String dischargeType = resources.getString("discharge_type");
		if(dischargeType.equals("foam")) {
			items[3] = resources.getString("foam");
			width = Math.max(width, metrics.stringWidth(items[3]));
		}
   		else if(dischargeType.equals("water")) {
			items[3] = resources.getString("water");
			width = Math.max(width, metrics.stringWidth(items[3]));
		}
 		else {
			items[3] = resources.getString("spray");
			width = Math.max(width, metrics.stringWidth(items[3]));
		}
		// The section heading has no value, so it prints as a caption alone.
		values[3] = "";
		items[4] = resources.getString("nozzle_selection");
		width = Math.max(width, metrics.stringWidth(items[4]));
		values[4] = (String)cannonTypeSelection.getSelectedItem();
		items[5] = resources.getString("maker");
		width = Math.max(width, metrics.stringWidth(items[5]));
		values[5] = makerName.getText();
		items[6] = resources.getString("type");
		width = Math.max(width, metrics.stringWidth(items[6]));
		values[6] = typeName.getText();
		items[7] = resources.getString("flow_rate");
		width = Math.max(width, metrics.stringWidth(items[7]));
		values[7] = flowRate.getText();
		items[8] = resources.getString("nozzle_pressure");
		width = Math.max(width, metrics.stringWidth(items[8]));
		values[8] = nozzlePressure.getText();
		items[9] = resources.getString("height");
		width = Math.max(width, metrics.stringWidth(items[9]));
		values[9] = radiationHeight.getText();
		items[10] = resources.getString("nozzle_angle");
		width = Math.max(width, metrics.stringWidth(items[10]));
		values[10] = nozzleAngle.getText();

		if(dischargeType.equals("foam")) {
			items[11] = resources.getString("foam_type");
			width = Math.max(width, metrics.stringWidth(items[11]));
			values[11] = foamType.getText();
			items[12] = resources.getString("magnification");
			width = Math.max(width, metrics.stringWidth(items[12]));
			values[12] = foamMagnification.getText();
		}
   		else if(dischargeType.equals("water")) {
			items[11] = resources.getString("spray_angle");
			width = Math.max(width, metrics.stringWidth(items[11]));
			// `sprayAngle` exists only in water mode and `sprayAngleDisplay` only in spray mode,
			// matching these branches.
			values[11] = sprayAngle.getText();
		}
 		else if(dischargeType.equals("spray")) {
			items[11] = resources.getString("spray_angle");
			width = Math.max(width, metrics.stringWidth(items[11]));
			values[11] = sprayAngleDisplay.getText();
		}

		// `metrics` was taken before the font changes below, so caption widths and row spacing use
		// the font g had on entry.
		int height = metrics.getHeight();
		int y = 0;
		y += height;
		Font font = g.getFont();
		g.setFont(font.deriveFont(14f));
		int titleWidth = g.getFontMetrics().stringWidth(resources.getString("condition_title"));
		Rectangle bounds = g.getClipBounds();
		// The title is centred on the clip width, and its underline spans 80 pixels either side of
		// half the imageable width.
		int x = bounds.width / 2 - titleWidth / 2;
		g.drawString(resources.getString("condition_title"), x, y);
		g.setFont(font.deriveFont(10f));

		// タイトルの下線
		int y1 = y + 2;
		int y2 = y + 2;
		int x1 = imageableWidth /2 - 80;
		int x2 = imageableWidth /2 + 80;
		g.drawLine(x1, y1, x2, y2);

		// 外枠
		x1 = 1;
		y1 = 1;
		x2 = imageableWidth - 2;
		y2 = 1;
		g.drawLine(x1, y1, x2, y2);
		
		x1 = 1;
		y1 = 1;
		x2 = 1;
		y2 = imageableHeight - 2;
		g.drawLine(x1, y1, x2, y2);

		x1 = imageableWidth - 2;
		y1 = 1;
		x2 = imageableWidth - 2;
		y2 = imageableHeight - 2;
		g.drawLine(x1, y1, x2, y2);
		x1 = 1;
		y1 = imageableHeight - 2;
		x2 = imageableWidth - 2;
		y2 = imageableHeight - 2;
		g.drawLine(x1, y1, x2, y2);

		// The row height is reduced by 2 after the first gap. For example, a height of 15 gives y
		// 15, then 30, then 43 for the air heading, and then rows every 13.
		y += height;
		height = height - 2;
		y += height;

		g.drawString(resources.getString("air"), 10, y);

		for(int i = 0; i < items.length; ++i) {
			if(items[i] != null) {
				y += height;
				g.drawString(items[i], 10, y);
				// Empty values leave only the caption on that row.
				if(!values[i].equals(""))
					g.drawString(values[i], width + 25, y);
			}
		}
		width = metrics.stringWidth(resources.getString("trajectory_view"));
		x = bounds.width / 2 - width / 2;
		y += height;
		g.drawString(resources.getString("trajectory_view"), x, y);
		// Returns the baseline of the trajectory heading, so the caller can place the plots below
		// it.
		return y;
	}
	/**
	 * ライセンスをチェックします。
	 * <table border="1">
	 *
	 * <tr><td>in</td><td>license リソースに対する InputStream</td></tr>
	 * <tr><td>bts</td><td>in から読み込む時のバッファ（64バイト）</td></tr>
	 * <tr><td>length</td><td>実際に読み取ったデータの長さ（-1 のとき EOF）</td></tr>
	 * <tr><td>exp</td><td>処理の途中で発生した例外（IOException）</td></tr>
	 * <tr><td>licStr</td><td>license リソースから読み込んだ文字を文字列として評価します。</td></tr>
	 * <tr><td>licenseManager</td><td>比較対象のライセンスデータを返すライセンスマネージャです。</td></tr>
	 * </table>
	 */
	private boolean licenseCheck(){

		// Reads up to 64 bytes of the bundled license resource in one read call.
		InputStream in = null;
		byte[] bts = new byte[64];
		int length = 0;

		try{
			in = getClass().getResourceAsStream("/license");
			length = in.read(bts);
			if (length != -1){
				// A trailing LF and then a CR are dropped, so a text ending in CR LF loses both.
				// For example, 10 bytes ending in CR LF leave 8.
				if (length != 0 && bts[length -1] == 0x0A)
						length--;
				if (length != 0 && bts[length -1] == 0x0D)
						length--;
			}
		}catch(IOException exp){
			JOptionPane.showMessageDialog(
				null, exp.getMessage(),
					"IO Error", JOptionPane.ERROR_MESSAGE);
		}finally{
			try{
				if (in != null) in.close();
			}catch(IOException exp){}
		}
		if (length == -1) {
			return true;
		}
		// The bytes are decoded with the platform default charset and must equal the
		// LicenseManager data exactly.
		String licStr = new String(bts, 0, length);

		LicenseManager licenseManager = new LicenseManager( );
		boolean result = licenseManager.getLicenseData().equals(licStr);

		return result;
	};
}
