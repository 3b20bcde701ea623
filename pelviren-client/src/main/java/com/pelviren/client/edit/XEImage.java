package com.pelviren.client.edit;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * 항목수정객체-이미지: 그림 크기 바꾸기.
 */
public class XEImage {

	/**
	 * 그림을 width x height 크기로 바꾼다.
	 * 한쪽 크기가 1 보다 작으면 그림 비율대로 다른 쪽에 맞춘다.
	 * @param img 그림 (다 읽힌 것)
	 * @param width 폭
	 * @param height 높이
	 * @param keepRatio true: 비율을 지키며 width x height 안에 맞춘다, false: 그 크기로 늘이거나 줄인다
	 * @param smooth true: 부드럽게 (Image.SCALE_SMOOTH), false: 빠르게 (Image.SCALE_FAST)
	 * @return 바뀐 그림 (다 읽힌 ImageIcon)
	 */
	public static ImageIcon getResizeImage(Image img, int width, int height, boolean keepRatio, boolean smooth) throws Exception {
		int w = img.getWidth(null);
		int h = img.getHeight(null);
		if (w < 1 || h < 1) throw new Exception(String.valueOf(img));
		if (width < 1 && height < 1) return new ImageIcon(img);

		if (width < 1) width = w * height / h;
		else if (height < 1) height = h * width / w;
		else if (keepRatio) {
			if ((long) w * height > (long) h * width) height = h * width / w;
			else width = w * height / h;
		}

		return new ImageIcon(img.getScaledInstance(Math.max(1, width), Math.max(1, height),
				smooth ? Image.SCALE_SMOOTH : Image.SCALE_FAST));
	}
}
