/*
 * Empty package-private abstract base type with no members or behavior.
 */
package ipc.messenger;

abstract class AbstractRequest
{
}
