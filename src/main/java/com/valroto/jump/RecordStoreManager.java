/*
 * Keeps star results for three rows of nine levels in memory and mirrors them to a single RMS
 * record. The first getInstance call opens the store, either writes the defaults or loads the
 * record into scores, then closes it. saveScore updates the table and rewrites the whole record,
 * opening and closing the store each time. getScoreRow returns the live row array.
 */
package com.valroto.jump;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.SoundManager;

public final class RecordStoreManager {
	private static RecordStoreManager instance = null;
	/**
	 * Each row has ten ints. Column 0 starts at 1 and is raised by saveScore, and columns 1 to 9
	 * hold the best result for levels 0 to 8, where 0 means nothing saved yet.
	 */
	private int[][] scores = {
			{ 1, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 1, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 1, 0, 0, 0, 0, 0, 0, 0, 0, 0 }
	};
	private String storeName = "fruitassss";
	private RecordStore store = null;

	public static RecordStoreManager getInstance() {
		if (instance == null) {
			instance = new RecordStoreManager();
			// 打开存储,初始化记录列表
			instance.openStore();
			try {
				if (instance.getStore().getNumRecords() == 0) {
					// 添加数据
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(bos);
					// 写入所有分数
					for (int i = 0; i < instance.scores.length; i++) {
						for (int j = 0; j < instance.scores[i].length; j++) {
							dos.writeInt(instance.scores[i][j]);
						}
					}
					byte[] data = bos.toByteArray();
					// On a fresh store this becomes record 1, which the else branch and saveScore
					// read and overwrite. The record holds 30 ints, 120 bytes.
					instance.getStore().addRecord(data, 0, data.length);
				} else {
					// 读取分数
					byte[] data = instance.getStore().getRecord(1);
					ByteArrayInputStream bis = new ByteArrayInputStream(data);
					DataInputStream dis = new DataInputStream(bis);
					for (int i = 0; i < instance.scores.length; i++) {
						for (int j = 0; j < instance.scores[i].length; j++) {
							instance.scores[i][j] = dis.readInt();
						}
					}
				}
			} catch (Exception e) {
				instance.closeStore();
			} finally {
				// closeStore does nothing once store is null, so running the close in catch and
				// then this one leaves the store closed once.
				instance.closeStore();
			}
		}
		return instance;
	}

	private RecordStoreManager() {
		// 从管理类中获取存档文件名
		this.storeName = SoundManager.getInstance().getStoreName();
	}

	/**
	 * 打开存档文件并设置当前Mgr的存档对象
	 */
	private void openStore() {
		// openStore is called outside the try in getInstance, so a bad name throws out of
		// getInstance.
		if (storeName == null || storeName.length() < 2) {
			throw new IllegalArgumentException("Rms 库名未设置 或者 库名长度 <2");
		}
		try {
			if (store != null)
				return;

			store = RecordStore.openRecordStore(storeName, true);
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭存档文件,同时设置存档对象为null
	 */
	private void closeStore() {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
			store = null;
		}
	}

	/**
	 * 获取已经打开的存档对象
	 * 
	 * @return 保存记录的RecordStore
	 */
	private RecordStore getStore() {
		if (store == null) {
			openStore();
		}
		return store;
	}

	public final int[] getScoreRow(int level) {
		return scores[level];
	}

	public final void saveScore(int level, int stage, int score) {
		// For example, the first save of 2 for level 0 fills column 1 and lifts column 0 from 1 to
		// 2. A later 3 replaces the 2, and a later 1 does not.
		if (scores[level][stage + 1] == 0) {
			scores[level][stage + 1] = score;
			if (scores[level][0] < stage + 2)
				scores[level][0] = stage + 2;
		} else if (scores[level][stage + 1] < score) {
			scores[level][stage + 1] = score;
		}
		// The whole table is written again, so the record holds all 30 ints after each save.
		openStore();
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			// 写入所有分数
			for (int i = 0; i < scores.length; i++) {
				for (int j = 0; j < scores[i].length; j++) {
					dos.writeInt(scores[i][j]);
				}
			}
			byte[] data = bos.toByteArray();
			// 如果第一次记录 则新建分数记录对象
			if (getStore().getNumRecords() == 0) {
				getStore().addRecord(data, 0, data.length);
			} else {
				getStore().setRecord(1, data, 0, data.length);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeStore();
		}
	}
}
