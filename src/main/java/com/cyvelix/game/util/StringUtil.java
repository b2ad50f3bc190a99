package com.cyvelix.game.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * <p>自动字符串连接并进行分割
     * <pre>
     *
     *     StringUtil.contact("_","Hello"); //return &quot;Hello_&quot;
     *
     *     StringUtil.contact("_","Hello","World"); //return &quot;Hello_World_&quot;
     *
     *     String s1 = null;
     *     StringUtil.contact(" ",s1); //return &quot;null &quot;
     *
     *     //example for path
     *     String prefix = &quot;com/cyvelix/game/R.java&quot;;
     *     String surfix = &quot;p.java&quot;;
     *     StringUtil.contact("/",prefix,surfix); //return &quot;com/cyvelix/game/R.java/p.java/&quot;
     *
     * </pre>
     *
     * @param split 指定分隔符,
     * @param s     参数
     */
    public static String contact(String split, String... s) {
        StringBuffer sb = new StringBuffer();
        for (String string : s) {
            sb.append(string).append(split);
        }
        return sb.toString();
    }

    /**
     * 格式化字符串，将字符串根据长度进行换行
     *
     * @param s         字符串源
     * @param lineLength 指定换行长度
     */
    public static String lineFeed(String s, int lineLength) {
        char LinefeedFlag = '\n';
        if (s.length() >= lineLength) {
            char[] content = s.toCharArray();
            StringBuffer sb = new StringBuffer();
            for (int i = 0, tempLength = 0; i < content.length; i++) {
                sb.append(content[i]);
                if (content[i] == LinefeedFlag) {
                    tempLength = 0;
                    continue;
                }
                if (tempLength == lineLength - 1) {//当达到指定的字符数时，换行
                    // No break after the final character, so "abc" with lineLength 3 gains no
                    // trailing newline.
                    if (i < content.length - 1) {//如果最后一个字符，则不换行
                        //当下一个字符是换行符的话，不再换行
                        if (content[i + 1] == LinefeedFlag) {
                            tempLength = 0;
                            continue;
                        }
                        sb.append(LinefeedFlag);
                        tempLength = 0;//初始化
                    }
                } else {
                    tempLength++;//计数
                }
            }
            return sb.toString();
        }
        return s;
    }
}
