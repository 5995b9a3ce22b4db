package com.b.a.a.c;

/**
 * Stand-in for the Simple Facebook wrapper's OnLogoutListener (called as com.b.a.a.c.d):
 * b() logged out, a() thinking, a(Throwable) exception, a(String) failed.
 */
public interface d {
	void b();

	void a();

	void a(Throwable throwable);

	void a(String reason);
}
