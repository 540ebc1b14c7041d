/* Stand-in for the billing SDK's native library libmegjb.so, which YApplication loads at start.
 * The stand-in SDK in stubs/java needs nothing native: this only makes the library loadable. */
int megjb_stub(void) { return 0; }
