/*
 * Downloads one fixed image over FTP into the app's image directory. The method connects to a
 * fixed host on port 21 and logs in with the given user and password. It then switches to passive
 * mode and binary transfers, retrieves the image and disconnects.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import br.com.dravotec.sgicrm.beans.Global;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class ClienteFTP {

    FTPClient ftpClient = new FTPClient();

    public void conectarFTP(final String endereco, final String usuario, final String senha, Context context){


        try {
            ftpClient.connect("ftp.exemplo.example",21);
            ftpClient.login(usuario, senha);
            ftpClient.enterLocalPassiveMode();
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);

            // The toast appears only when the server's reply is a positive completion, a 2xx code.
            if(FTPReply.isPositiveCompletion(ftpClient.getReply())){
                Toast.makeText(context, "Foi possivel logar",Toast.LENGTH_LONG).show();
            }

            File downloadFile = new File(Global.getGlobal().getDiretorioImagens(), "00B0E84F4707DE1625A72E3107221191.jpg");
            OutputStream outputStream2 = new BufferedOutputStream(new FileOutputStream(downloadFile));
            String fileName = "/app/clientes/exemplo/imagens/00B0E84F4707DE1625A72E3107221191.jpg";
            // The result is only logged, and the local file already exists from the stream opened
            // above, whatever it returns.
            boolean success = ftpClient.retrieveFile(fileName, outputStream2);
            Log.i("Reply ", success + "");


            outputStream2.close();
            ftpClient.disconnect();

        } catch (IOException e) {
            // Any I/O error from connecting, logging in or transferring ends the method with a log
            // entry and a printed stack trace.
            Log.e("CONEXAO", e.getMessage());
            e.printStackTrace();
        }
    }
}
