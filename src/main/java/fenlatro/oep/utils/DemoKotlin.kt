/*
 * Declares a class whose single private test method has an empty body.
 */
package fenlatro.oep.utils

class DemoKotlin {
    private fun test() {
    }
}
