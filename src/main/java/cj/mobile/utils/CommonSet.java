/*
 * Stores the reward secret and the token in Common_2's static fields from pool threads, so each
 * value exists only once its task has run.
 */
package cj.mobile.utils;

/**
 * 初始化密钥调用
 */
public class CommonSet {
	public CommonSet() {
	}
	public void initSecret(){
		Common_2.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Common_2.setRewardMd5Secret("REWARD_MD5_SECRET_PLACEHOLDER");
			}
		});
		
	}
	public void initToken(){
		Common_2.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Common_2.setToken("TOKEN_PLACEHOLDER");
			}
		});
		
	}
}
