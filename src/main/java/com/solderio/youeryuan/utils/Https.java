/*
 * Provides a host name verifier that returns true for every host, and a shared TLS SSLContext
 * built on first use whose trust manager performs no checks on client or server chains. The
 * context is created once under synchronization, and any failure while building it is rethrown as
 * IllegalStateException.
 */
package com.solderio.youeryuan.utils;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * https 请求用的 SSLContext 与域名校验（服务器证书为自签名，全部信任）
 */
public class Https {

	public static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	};

	private static SSLContext sslContext;

	public static synchronized SSLContext getSLLContext() {
		if (sslContext == null) {
			try {
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(null, new TrustManager[]{new X509TrustManager() {
					@Override
					public void checkClientTrusted(X509Certificate[] chain, String authType) {
					}

					@Override
					public void checkServerTrusted(X509Certificate[] chain, String authType) {
					}

					@Override
					public X509Certificate[] getAcceptedIssuers() {
						// An empty array, so no list of accepted issuers is offered.
						return new X509Certificate[0];
					}
				}}, new SecureRandom());
				sslContext = context;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return sslContext;
	}
}
