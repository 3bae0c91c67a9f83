/*
 * Static RGBA color arrays, each four floats in the 0–1 range with alpha 1. The arrays are mutable
 * and shared by every user.
 */
package jp.co.ralrazo.trajectory_viewer;

/**
 * 色定義クラス
 */
abstract class ColorDefinition
{
	static float RED[]={1.0f, 0.0f, 0.0f, 1.0f};
	static float GREEN[]={0.0f, 1.0f, 0.0f, 1.0f};
	static float BLUE[]={0.0f, 0.0f, 1.0f, 1.0f};
	static float MAGENTA[]={1.0f, 0.0f, 1.0f, 1.0f};
	static float YELLOW[]={1.0f, 1.0f, 0.0f, 1.0f};
	static float CYAN[]={0.0f, 1.0f, 1.0f, 1.0f};
	static float WHITE[]={1.0f, 1.0f, 1.0f, 1.0f};
	static float SKY_BLUE[]={0.5294f, 0.8078f, 0.9216f, 1.0f};
}
