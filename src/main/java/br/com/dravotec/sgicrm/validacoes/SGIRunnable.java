/*
 * Lets a task take one typed argument; run as a plain Runnable, it receives null.
 */
package br.com.dravotec.sgicrm.validacoes;

public abstract class SGIRunnable<T> implements Runnable{
    @Override
    public void run() {
        run(null);
    }

    public abstract void run(T id);
}
