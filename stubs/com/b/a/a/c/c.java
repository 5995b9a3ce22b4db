package com.b.a.a.c;

/**
 * Stand-in for the Simple Facebook wrapper's OnLoginListener (called as com.b.a.a.c.c):
 * b() logged in, a(b_2) permissions not accepted, a() thinking, a(Throwable) exception,
 * a(String) failed.
 */
public interface c {
	void b();

	void a(com.b.a.a.b_2 type);

	void a();

	void a(Throwable throwable);

	void a(String reason);
}
