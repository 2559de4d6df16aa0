package com.valroto.jump;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Draw;
import unnamed.GameItem;
import unnamed.MenuPanel;
import unnamed.SoundManager;
import unnamed.StageData;

/**
 * 游戏界面
 * 道具落入数字格子后，按对应的数字键可将其消除。
 */
public final class GameScreen2 implements StageData {
	/** 屏幕尺寸 */
	private int screenWidth = SoundManager.getInstance().getScreenWidth(),
			screenHeight = SoundManager.getInstance().getScreenHeight();
	/** 游戏管理器实例 */
	private SoundManager game = SoundManager.getInstance();
	/** 缓存的背景图片 */
	private Image buffer;
	/** 当前帧有道具落在其上的格子 */
	private boolean[] revealed;
	/** 失误计数 (0-5)，达到 5 时游戏失败 */
	private int misses = 2;
	/** 当前分数 */
	private int score;
	/** 关卡 (0-8) */
	private int level;
	/** 难度 (0-2)，即 StageData 表的下标 */
	private int stage;
	/** 结果: -1=游戏中, 0=失败, 1=成功 */
	private int result = -1;
	/** 用户得分: 1-3 */
	private int stars;
	/** 道具列表 */
	private Vector activeItems;
	/** 帧计数器 */
	private int frameCounter;
	/** 已生成的掉落数量 */
	private int spawnedCount;
	/** 暂停计时器 */
	private int pauseTimer;

	/**
	 * 初始化游戏
	 * 
	 * @param stage 难度
	 * @param level 关卡
	 */
	public final void startStage(int stage, int level) {
		// stageLayout rows are read as [x origin, y origin, cell width, cell height, rows,
		// columns].
		this.stage = stage;
		this.level = level;

		// 创建背景缓冲
		if (buffer == null) {
			// The static grid is drawn into this buffer once per stage, so render only copies it.
			buffer = Image.createImage(screenWidth, screenHeight);
		}

		Graphics g = buffer.getGraphics();

		// 绘制背景图：先绘制main背景，再叠加对应的地层图片
		g.drawImage(Draw.loadImage("/gamebg0.png"), 0, 0, Graphics.LEFT | Graphics.TOP);
		

		g.drawImage(Draw.loadImage("/fbs.png"), 4, 4, Graphics.LEFT | Graphics.TOP);
		
		/**绘制 地层图片 **/
		// 交替填充
		boolean cycle = false;
		int tile = 0;
		// tile is the row-major tile index, the same order resolveHits uses. The extra flip after
		// an even-width row makes a checkerboard. With 4 columns, row 1 starts a2 and row 2 starts
		// a1.
		for (int i = 0; i < stageLayout[this.stage][4]; i++) {
			for (int j = 0; j < stageLayout[this.stage][5]; j++) {
				cycle = !cycle;
				Draw.drawRegion(g, Draw.loadImage(cycle ? "/a2.png" : "/a1.png"), 0, 0, stageLayout[this.stage][2], stageLayout[this.stage][3], Sprite.TRANS_NONE, tileX(tile), tileY(tile),
						Graphics.HCENTER | Graphics.VCENTER);
				Draw.drawNumber(g, Draw.loadImage("/n0.png"), false, stageTiles[this.stage][tile], tileX(tile), tileY(tile),
						Graphics.HCENTER | Graphics.VCENTER);
				tile++;
			}
			// 列数为偶数时换行后翻转交替顺序
			if (stageLayout[this.stage][5] % 2 == 0)
				cycle = !cycle;
		}

		// 初始化揭示数组
		this.revealed = new boolean[stageTiles[stage].length];
		for (int i = 0; i < revealed.length; i++) {
			revealed[i] = false;
		}

		// 初始化道具数组
		if (activeItems == null) {
			activeItems = new Vector(2);
		} else {
			activeItems.removeAllElements();
		}

		stars = 0;
		spawnedCount = 0;
		// Overrides the field's initial 2. misses counts from 0 to 5.
		misses  = 0;
		score = 0;
		result = -1;

	}

	/**
	 * 处理按钮输入
	 * 
	 * @param buttons 按下的按钮位
	 */
	public final void pressKey(int buttons) {
		// 将按键位映射为数字 1-9
		int selectedKind = -1;
		// Only one key bit is accepted: 2 to 512 map to 1 to 9 (32 gives 5). Combined bits or any
		// other value do nothing.
		switch (buttons) {
		case 2:
			selectedKind = 1;
			break;
		case 4:
			selectedKind = 2;
			break;
		case 8:
			selectedKind = 3;
			break;
		case 16:
			selectedKind = 4;
			break;
		case 32:
			selectedKind = 5;
			break;
		case 64:
			selectedKind = 6;
			break;
		case 128:
			selectedKind = 7;
			break;
		case 256:
			selectedKind = 8;
			break;
		case 512:
			selectedKind = 9;
			break;
		}
		if (selectedKind == -1)
			return;
		
		// 如果选择的数字与一个有道具的格子数字相同，则标记所有同类型道具
		for (int i = 0; i < stageTiles[this.stage].length; i++) {
			// Acts only if a tile with that number has an item on it in this frame. Items of that
			// kind get state 1, and every other item is detached from its tile.
			if (revealed[i] && stageTiles[this.stage][i] == selectedKind) {
				GameItem item = null;
				int countItem = activeItems.size();
				
				for (int j = 0; j < countItem; j++) {
					item = (GameItem) activeItems.elementAt(j);
					if (item.getKind() == selectedKind) {
						item.setState((byte) 1);
					} else
						item.setTile(-1);
				}
			}
		}
	}


	/**
	 * 游戏结果
	 * 
	 * @return -1=游戏中, 0=失败, 1=成功
	 */
	public final int getResult() {
		return result;
	}
	/**
	 * 结束游戏，成功时计算星级并保存
	 */
	private void finish(int result) {
		this.result = result;
		stars = 0;

		// Stars from misses: 0 or 1 gives 3, 2 gives 2, 3 or more gives 1. stage selects the
		// stored row and level the stage column, so stage must be 0 to 2 and level 0 to 8.
		if (result == 1) {
			// 根据失误次数计算星级
			if (misses <= 1)
				stars = 3;
			else if (misses < 3)
				stars = 2;
			else
				stars = 1;
			RecordStoreManager.getInstance().saveScore(this.stage, this.level, stars);
		}
		
	}

	/**
	 * 渲染游戏屏幕
	 * 
	 * @param g 图形上下文
	 */
	public final void render(Graphics g) {
		// 绘制背景缓冲
		Draw.drawImage(g, buffer, 0, 0, 0);

		// 绘制有道具的格子
		for (int i = 0; i < revealed.length; i++) {
			if (revealed[i]) {
				Draw.drawNumber(g, Draw.loadImage("/n1.png"), false, stageTiles[this.stage][i], tileX(i), tileY(i), Graphics.HCENTER | Graphics.VCENTER);
			}
		}

		// 绘制所有活动道具
		if (activeItems != null) {
			GameItem item = null;
			int countItem = activeItems.size();
			for (int i = 0; i < countItem; i++) {
				item = (GameItem) activeItems.elementAt(i);
				// 移除已消失的道具
				if (item.getState() == 2) {
					// Removing shifts later items down. The i-- and countItem-- keep the loop on
					// the shifted element.
					activeItems.removeElement(item);
					i--;
					countItem--;
				} else {
					item.draw(g);
				}
			}
		}

		// 绘制失误标记 (右对齐)
		int x = screenWidth;
		// Five marks spaced 19 px apart going left from the right edge, with i = 5 the rightmost.
		// Marks with i <= misses use x0, so the misses fill in from the left.
		int i = 5;
		while (i != 0) {
			x -= 19;
			if (i <= misses) {
				Draw.drawImage(g, Draw.loadImage("/x0.png"), x, 6, 0);
			} else {
				
				Draw.drawImage(g, Draw.loadImage("/x1.png"), x, 6, 0);
				
			}
			i--;
		}


		// 分数显示
		if (score == 0) {

			int[] point = { 10, 0 };
			Draw.drawDigits(g,
					Draw.loadImage("/fnum.png"),
					true,
					point,
					35,
					9,
					0
			);
		}
		else
			Draw.drawNumber(g, Draw.loadImage("/fnum.png"), true, -score, 35, 9, 0);

		// 如果游戏结束, 绘制结果overlay
		if (result != -1) {
			int centerX = game.getCenterX(), y = 100;

			Draw.drawImage(g, Draw.loadImage("/banner.png"), centerX, y,  Graphics.TOP | Graphics.HCENTER);
			y += 20;

			Image img = Draw.loadImage("/result.png");
			// The top half of result.png is the loss image and the bottom half the win image.
			if (result == 0) {
				// 显示游戏结束消息
				Draw.drawRegion(g, img, 0, 0, img.getWidth(),  img.getHeight() / 2, Sprite.TRANS_NONE, centerX, y, Graphics.TOP | Graphics.HCENTER);
			} else if (result == 1) {
				// 显示胜利消息
				Draw.drawRegion(g, img, 0, img.getHeight() / 2, img.getWidth(), img.getHeight() / 2, Sprite.TRANS_NONE, centerX, y, Graphics.TOP | Graphics.HCENTER);

				// 显示星级评分
				centerX -= 20;
				// Each star moves 15 px before drawing. For example, centerX 120 and 3 stars put
				// stars at x 94, 109 and 124.
				int starX = centerX - 7 * stars;
				y += img.getHeight() / 2 + 10;
				 i = 0;
				while (i < stars ) {
					img = Draw.loadImage("/star.png");
					starX += 15;
					
						Draw.drawImage(g, img, starX, y, 0);
					i++;
				}
			}

			// 显示继续消息
			g.setColor(0xFF0000);
			g.setFont(SoundManager.getInstance().getFont());
			g.drawString("Нажмите OK", screenWidth >> 1, screenHeight - 40, Graphics.BOTTOM |
			Graphics.HCENTER);
				

		}
	}

	/**
	 * 获取地层项的X像素坐标
	 * 
	 * @param pos 地层项索引
	 * @return X像素坐标
	 */
	private int tileX(int pos) {
		// For example, origin 20, cell 30 and 4 columns give pos 5 at column 1, so x 50. These are
		// tile centres, drawn centred.
		return stageLayout[this.stage][0] + (pos % stageLayout[this.stage][5]) * stageLayout[this.stage][2];
	}

	/**
	 * 获取地层项的Y像素坐标
	 * 
	 * @param pos 地层项索引
	 * @return Y像素坐标
	 */
	private int tileY(int pos) {
		return stageLayout[this.stage][1] + (pos / stageLayout[this.stage][5]) * stageLayout[this.stage][3];
	}

	/**
	 * 帧更新：生成新道具、更新移动和碰撞
	 */
	public final void update() {
		// 游戏结束时跳过更新
		if (result != -1) {
			return;
		}

		// 胜利条件：道具已全部生成且无活动道具
		if (activeItems.size() == 0 && (remaining() == 0)) {
			finish(1);
			return;
		}
		frameCounter++;

		// 生成间隔随区域缩短
		int spawnInterval = 30 - this.stage * 5;

		if (frameCounter >= spawnInterval) {
			frameCounter = 0;

			// 确保道具数组已初始化
			if (activeItems == null) {
				activeItems = new Vector(2);
			}

			GameItem item = null;
			// 每生成 10 个道具时一次生成 3 个普通道具
			if (spawnedCount % 10 == 9) {
					
				int con =3;
				while(con-- >0) 

					 {
				
						
					
					item = createItem(true);
					if (item != null) {
						// y may start up to 30 px above the screen.
						item.setPosition(Draw.randomInt(0, screenWidth), Draw.randomInt(-30, screenHeight - 100));
						activeItems.addElement(item);
					}
				}
			} else {
				
					
			item = createItem(false);
			
			if (item != null) {
				item.setPosition(Draw.randomInt(0, screenWidth), Draw.randomInt(-30, screenHeight - 100));
				activeItems.addElement(item);
			}
				
			}
		}

		// 与地层碰撞
		resolveHits();
	}

	/**
	 * 处理活动道具的状态并检测其所在的地层格子
	 */
	private void resolveHits() {
		int i = 0;

		// 清除之前帧的揭示标志
		for (i = 0; i < revealed.length; i++) {
			// Cleared before the pause check, so while paused no tile is occupied and pressKey has
			// no effect.
			revealed[i] = false;
		}

		// 暂停计时中则跳过碰撞检测
		if (pauseTimer > 0) {
			pauseTimer--;
			return;
		}

		int size = activeItems.size();
		for (i = 0; i < size; i++) {
			GameItem item = (GameItem) activeItems.elementAt(i);

			// 移除已消失的道具
			if (item.getState() == 2) 
			{
				// State 2: a normal item scores 1, and a type 8 item counts a miss. Five misses
				// end the game, clamped at 5.
				size--;
				i--;
				activeItems.removeElement(item);

				// 普通道具加分，类型 8 的道具计一次失误
				if (item.getType() != 8)
				{
					score+=1;
				} 
				else {


					misses += 1;
					if (misses >= 5 ) {
						misses = 5;
						finish(0);
						MenuPanel.showMessage("Game Over!");

					}
				}

			} 
			// 状态 3 的道具移除，普通道具计一次失误
			else if (item.getState() == 3) {
				// State 3: a normal item counts a miss, and a type 8 item is dropped with no
				// effect.
				size--;
				i--;
				activeItems.removeElement(item);

				if (item.getType() != 8)
					misses += 1;
				if (misses >= 5 ) {
					// 失误达到上限，游戏失败
					finish(0);
					MenuPanel.showMessage("Game Over!");

				}
			} else {

				// Only items in state 0 land on tiles. The half-cell offset makes the tile centre
				// the middle of its cell. With origin 20 and cell 30, x from 5 to 34 gives col 0.
				// Division truncates toward zero, so x = -10 also gives col 0.
				if (item.getState() == 0) // 移动
				{
					// 检查与地层项的碰撞
					int itemX = item.getX(), itemY = item.getY();
					// 计算区域
					int col = (itemX - stageLayout[this.stage][0] + (stageLayout[this.stage][2] / 2)) / stageLayout[this.stage][2];
					int row = (itemY - stageLayout[this.stage][1] + (stageLayout[this.stage][3] / 2)) / stageLayout[this.stage][3];

					// 如果在区域边界内,揭示地层项
					if (row >= 0 && row < stageLayout[this.stage][4] && col >= 0 && col < stageLayout[this.stage][5]) {
						int tile = row * stageLayout[this.stage][5] + col;
						item.setTile(stageTiles[this.stage][tile]);
						revealed[tile] = true;
					} else {
						// 在地层外
						item.setTile(-1);
					}

				} // 移动状态
			}
		} // 道具循环
	}

	/**
	 * 获取剩余多少道具
	 * 
	 * @return 剩余道具数量
	 */
	private int remaining() {
		// The target is baseTargets + targetsPerLevel * level. Only normal items count toward it.
		return (baseTargets[this.stage] + targetsPerLevel[this.stage] * level) - spawnedCount;
	}

	/**
	 * 创建新道具
	 * 
	 * @param normalOnly 为 true 时不生成类型 8 的道具
	 * @return 新道具,如果完成则返回null
	 */
	private GameItem createItem(boolean normalOnly) {
		// 检查是否还有更多
		if (remaining() == 0) {
			return null;
		}

		// 非 normalOnly 时有一定几率生成类型 8 的道具
		if (!normalOnly && Draw.randomInt(0, 4) == 0) {
			return new GameItem((byte) 8);
		}

		// 增加已生成计数
		spawnedCount++;

		// 生成普通道具 (类型0-7基于难度级别)
		byte ktype = (byte) Draw.randomInt(0, (this.level < 7) ? this.level + 1 : 7);

		return new GameItem(ktype);

	}
}
