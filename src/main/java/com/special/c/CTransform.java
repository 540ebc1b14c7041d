/*
 * Moves a point between two positions using a step counter that update advances. After delay calls
 * of waiting, step moves from 0 towards time. getX and getY return the linear position, plus
 * random jitter while the point is moving. reset sends it back to wait again.
 */
package com.special.c;

/**
 * 位移: 等待 delay 次 update 后, 用 time 次 update 从起点移到终点.
 */
public class CTransform {

	public enum Mode {
		/** 到终点停下 */
		once,
		/** 在两端之间来回 */
		pingpong
	}

	/** 移动时的随机抖动幅度 */
	public int jitter;

	private float fromX, fromY, toX, toY;
	private int delay, time;
	private Mode mode;
	/** 已等待的次数 */
	private int count;
	/** 当前走到第几步(0..time)及方向 */
	private int step, dir = 1;

	public CTransform(float fromX, float fromY, float toX, float toY, int delay, int time, Mode mode) {
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
		this.delay = delay;
		this.time = time;
		this.mode = mode;
	}

	/** 每帧调用一次 */
	public void update() {
		if (count < delay) {
			count++;
			return;
		}
		step += dir;
		// With time 4, step runs 1, 2, 3, 4; in pingpong mode it then runs 3, 2, 1, 0 and climbs
		// again.
		if (step == time || step == 0) {
			// once stops at the end; pingpong turns back at either end.
			dir = (mode == Mode.pingpong) ? -dir : 0;
		}
	}

	/** 回到起点, 重新等待 */
	public void reset() {
		count = 0;
		step = 0;
		dir = 1;
	}

	public boolean isStartMove() {
		return count >= delay;
	}

	public boolean isArrive() {
		return step == time;
	}

	public float getX() {
		// Linear: from 0 to 100 with time 4, step 1 gives 25.
		return fromX + (toX - fromX) * step / time + shake();
	}

	public float getY() {
		return fromY + (toY - fromY) * step / time + shake();
	}

	public float getFromX() {
		return fromX;
	}

	public float getFromY() {
		return fromY;
	}

	/** 移动中的抖动 */
	private float shake() {
		return (isStartMove() && dir != 0) ? (float) (Math.random() * 2 - 1) * jitter : 0;
	}
}
