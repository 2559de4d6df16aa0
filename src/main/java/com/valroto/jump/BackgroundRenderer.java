/*
 * Fills the screen with copies of /tmbg.png stacked down from the top, which BaseScreen paints
 * behind its banner. It also holds the three intro story lines as a public array. The image is
 * fetched through Draw.loadImage on every call.
 */
package com.valroto.jump;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Draw;
import unnamed.SoundManager;

/**
 * 背景渲染器
 * 加载和渲染默认的菜单背景图片
 */
public final class BackgroundRenderer {
    /**
     * 渲染背景：加载背景图片，再平铺到屏幕上直到填满。
     *
     * @param g Graphics 上下文
     */
    public static void drawBackground(Graphics g) {
        Image bg = Draw.loadImage("/tmbg.png");
        int sh = SoundManager.getInstance().getScreenHeight();
        int h = bg.getHeight();
        int y = 0;
        // Each pass draws one copy at x 0 and moves down by the image height until y reaches the
        // screen height. For example, height 100 on a 320-pixel screen draws at y 0, 100, 200 and
        // 300, and the last copy runs past the bottom.
        while (y < sh) {
            Draw.drawImage(g, bg, 0, y, 0);
            y += h;
        }
    }


    // 剧情文本
    public static final String[] introTexts = {
            "在古老的深林深处，住着一个巫师，他一直梦想能长生不老。。。",
            "他需要用999只笨兔子和1只聪明兔子为食材做成“兔锅”。。。",
            "眼看就要成功了，却让这只森林里最聪明的兔子逃出了他的魔笼。。。"
    };

    static {
        //给分文本
        String[] scoreTxt = {
                "嘘！~巫师睡着了，这可是逃跑的好机会，开始逃跑吧。",
                "终于跳出了巫师的老巢，你还需要逃的更远，继续加油吧。",
                "你已经远离了巫师的魔爪，不过为了防止巫师追上来，还需要继续努力"
        };

        //关卡区域  x   y
        int[][] leveArea = {
                {66, 35},
                {0, 70},
                {65, 104},
                {0, 142},
                {131, 141},
                {65, 179}
        };

        //关卡分数范围
        int[] levelScoreRange = {
                10000, 20000, 50000, 80000, 100000, 200000
        };

        //达标分数
        int[] wantScore = {
                10000, 30000, 100000, 200000, 400000, 600000
        };
    }

}
