/* Stand-in for the photo filters' native library, which SpleshActivity loads at start-up. The
 * filters' pixel work is done in Java (stubs/com/zomato), so the library only has to load. */
int JNI_OnLoad(void *vm, void *reserved) {
    return 0x00010006; /* JNI_VERSION_1_6 */
}
