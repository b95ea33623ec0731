package com.zenbevia;

import java.util.ArrayList;

import android.graphics.Canvas;

/**
 * The running tasks in draw order: the control task first, then those added with Add, then those
 * added with AddEnd. Tasks may be added and removed while the tasks run; a task added after the
 * one running runs in the same frame.
 */
public class TaskManager {

	static ArrayList<NTT_Base> tasks = new ArrayList<NTT_Base>();
	static ArrayList<Integer> types = new ArrayList<Integer>();
	/** Index of the first task added with AddEnd. */
	private static int end_start;
	/** Index of the task running now. */
	private static int cur = -1;

	public static void Init(int type) {
		tasks.clear();
		types.clear();
		end_start = 0;
		cur = -1;
		Add(type);
	}

	public static void Add(int type) {
		Insert(end_start, type);
		end_start++;
	}

	public static void AddEnd(int type) {
		Insert(tasks.size(), type);
	}

	private static void Insert(int index, int type) {
		NTT_Base task = Create(type);
		tasks.add(index, task);
		types.add(index, type);
		if (index <= cur)
			cur++;
		GameState.TaskGen = task;
	}

	private static NTT_Base Create(int type) {
		switch (type) {
		case 0: return new NTT_Control();
		case 3: return new TestNTT2();
		case 6: return new NTT_Sea();
		case 7: return new NTT_Cutlass();
		case 8: return new NTT_Cloud();
		case 9: return new NTT_Splash();
		case 10: return new NTT_Boost();
		case 11: return new NTT_Hud();
		case 12: return new NTT_TitleCloud();
		case 13: return new NTT_BoostStar();
		case 14: return new NTT_Pointer();
		case 15: return new NTT_HighFlyerBonus();
		case 16: return new NTT_StarGenerator();
		case 17: return new NTT_Star();
		}
		throw new IllegalArgumentException("No task type " + type);
	}

	public static void Remove(NTT_Base task) {
		int i = tasks.indexOf(task);
		if (i >= 0)
			RemoveAt(i);
	}

	public static void RemoveByType(int type) {
		for (int i = tasks.size() - 1; i >= 0; i--) {
			if (types.get(i) == type)
				RemoveAt(i);
		}
	}

	private static void RemoveAt(int i) {
		tasks.remove(i);
		types.remove(i);
		if (i < end_start)
			end_start--;
		if (i <= cur)
			cur--;
	}

	/** One frame: each task runs once, drawing on the canvas (null draws nothing). */
	public static void Update(Canvas canvas) {
		Sprite.canvas = canvas;
		for (cur = 0; cur < tasks.size(); cur++)
			tasks.get(cur).Run(cur);
		cur = -1;
		GFX.StripForLargeScreens(canvas);
	}
}
