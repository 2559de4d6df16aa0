package com.valroto.jump;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Draw;
import unnamed.LevelData;
import unnamed.SoundManager;
import unnamed.TextPanel;

/**
 * 抽象基础界面类。
 * 继承自 {@link LevelData}，拥有文本面板、阶段指示器等通用资源。
 * 子类负责更新、绘制和输入处理。
 */
public abstract class BaseScreen extends LevelData {
    /** 文本面板，用于显示横幅文字 */
    public TextPanel textPanel = new TextPanel();
    /** 当前界面状态 */
    protected byte state = 0;
    /** 横幅阶段：-1 表示不显示横幅 */
    private int phase = -1;
    /** 屏幕宽度 */
    protected int screenWidth = SoundManager.getInstance().getScreenWidth();
    /** 屏幕高度 */
    protected int screenHeight = SoundManager.getInstance().getScreenHeight();
    /** 游戏管理器实例 */
    protected SoundManager game = SoundManager.getInstance();

    /**
     * 显示横幅文本。
     *
     * @param text     要显示的文字
     * @param duration 未使用
     */
    protected final void showBanner(String text, int duration) {
        // The text box is 20 px narrower than the screen, matching the 10 px left offset used in
        // paintBanner. duration is ignored. Any phase of 0 or more makes paintBanner draw.
        textPanel.setText(text, game.getFont(), 0, 0, screenWidth - 20,
                Draw.loadImage("/banner.png").getHeight() - 30, 0);
        textPanel.setLayout(2);
        textPanel.setStyle(0);
        phase = 4;
    }

    /**
     * 绘制横幅及按钮。
     * 当 phase 小于 0 时不渲染。phase 为 1 时只显示右侧按钮，否则显示左右两个按钮。
     */
    protected final void paintBanner(Graphics graphics) {
        // -1 is the hidden state set by resetPhase.
        if (phase < 0)
            return;

        // 渲染平铺背景
        BackgroundRenderer.drawBackground(graphics);

        // 绘制横幅位图
        final Image banner = Draw.loadImage("/banner.png");
        // The banner sits flush with the bottom of the screen. Its text starts 20 px below the
        // banner's top.
        final int bannerY = screenHeight - banner.getHeight();
        Draw.drawImage(graphics, banner, game.getCenterX(), bannerY,
                Graphics.TOP | Graphics.HCENTER);

        // 绘制横幅文字
        textPanel.setStyle(0);
        textPanel.setPosition(10, bannerY + 20);
        textPanel.paint(graphics);

        // 绘制导航按钮
        if (phase == 1) {
            // Arguments are (back, forward), so phase 1 leaves out the back button.
            drawButtons(graphics, (byte) -1, (byte) 1);  // 只显示前进
        } else {
            drawButtons(graphics, (byte) 3, (byte) 4);  // 前进+后退
        }
    }

    /**
     * 获取当前阶段。
     *
     * @return -1 表示未显示横幅
     */
    public final int getPhase() {
        return phase;
    }

    /**
     * 重置阶段状态（场景切换时调用）。
     */
    public final void resetPhase() {
        phase = -1;
        textPanel.reset();
    }

    /**
     * 绘制前进和/或后退按钮。
     *
     * @param g       Graphics 上下文
     * @param back    后退按钮类型 (0-8)，-1=不显示
     * @param forward 前进按钮类型 (0-8)，-1=不显示
     */
    public final void drawButtons(Graphics g, byte back, byte forward) {
        // bu.png is a vertical strip of 9 equal frames, and type n is taken from y = n * h2. For
        // example, height 180 gives h2 = 20, and type 3 starts at y 60.
        final int margin = 10;
        final int h = 3;
        final Image image = Draw.loadImage("/bu.png");
        final int w2 = image.getWidth();
        final int h2 = image.getHeight() / 9;
        // In mirrored mode the two buttons trade sides.
        if (game.isMirrored()) {
            final byte tmp = forward;
            forward = back;
            back = tmp;
        }
        if (back != -1) {
            // The bn.png backing is anchored to the bottom corner. The frame sits 3 px above the
            // bottom, 10 px in from the edge.
            Draw.drawImage(g, Draw.loadImage("/bn.png"), 0, screenHeight,
                    Graphics.BOTTOM | Graphics.LEFT);
            Draw.drawRegion(g, image, 0, h2 * back, w2, h2, Sprite.TRANS_NONE,
                    margin, screenHeight - h - h2, Graphics.TOP | Graphics.LEFT);
        }
        if (forward != -1) {
            Draw.drawImage(g, Draw.loadImage("/bn.png"), screenWidth,
                    screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            Draw.drawRegion(g, image, 0, h2 * forward, w2, h2,
                    Sprite.TRANS_NONE, screenWidth - w2 - margin, screenHeight
                            - h - h2, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * 每帧更新状态——子类实现。
     */
    public abstract void update();

    /**
     * 渲染屏幕——子类实现。
     *
     * @param graphics Graphics 上下文
     */
    public abstract void paintScreen(Graphics graphics);

    /**
     * 处理按键输入——子类实现。
     *
     * @param keyMask 按下的游戏按键掩码
     */
    public abstract void handleKey(int keyMask);
}
