package com.obrelix.swing;

import com.obrelix.blob.Blob;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PrefBox extends JDialog {
   JLabel label = new JLabel();
   JButton setButton = new JButton();
   JButton resetButton = new JButton();
   JButton cancelButton = new JButton();

   PrefBox(Frame frame) {
      super(frame, true);

      label.setText("The default genogram is loaded when you request a new document");
      setButton.setText("Save the current document as your default genogram");
      resetButton.setText("Restore the default genogram shipped with this product");
      cancelButton.setText("Done");

      setTitle("Genogram-Maker Preferences");
      setSize(new Dimension(450, 225));
      setResizable(false);

      getContentPane().setLayout(new GridLayout(4, 1, 0, 0));
      addRow(label);
      addRow(setButton);
      addRow(resetButton);
      addRow(cancelButton);

      setButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            SwingApp.app.defaultUpdate();
            dispose();
         }
      });
      resetButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            SwingApp.app.defaultRevert();
            dispose();
         }
      });
      cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            dispose();
         }
      });

      // center the dialog over the parent
      Dimension size1 = getSize();
      Dimension size2 = frame.getSize();
      Point point = frame.getLocation();
      setLocation(point.x + (size2.width - size1.width) /2, point.y + (size2.height - size1.height) /2);

      // enable the save-as-default button only if the current genogram
      // is different from the default genogram
      try {
      new Blob("Genogram{unP0XLWdw30004000KGJunvOW16Oa18ObgOE_#_rl3cOZjGiHaliuNVmMRVrrLJQJaBsYw_NW16MLfriE648WCgiuCJEnSK8pSo9lKBkO6W00fVc0YD4iPCZ6vhD#cJDbOPIdP1Jhka#wZkapTMNGV98djt7#vPoCVYhQU4VXV1PWXDMuP_63Y6GnLcS6vdJ#f3sSBeeyJAdKp59pbPWKUMnScxadOnCxe47zxzh1BSn#HTQ15407om2_CreJ68W5W4gL7U0GnYG3M4dBsRir3y87JiG51nNdIUsNNwaBPPlr7zcU#lxadxxrzxxkxttGijU0rVmTyQoIyuIOecvTS1Sw2oxyw5zGkNkRRkqBufyRwCBeBEhvobaM5BEmU_b6inqww9HpvwSb#uVSh58ZhRObDSIMMLeodesBiqZcZV9Vbi_stPvGo#LlE7pRUdzgmqjifl_swYsvuuw7Q_hZpaaR#kFLwWlQtvytpjRflIoTrrVBwzscXNhSvCjyrSAbIwzdD_wTPfX4e85Sx7VJfEgSdB__P0VJwqMAvn_S0tKWpQgaD__wAr_ZLyD_bSbw7RflXKuvxtZpd#CRpOcRbz3#fy5h8ngjOVKQ3xu57yfHky_lK5JsmPdahkDFUUuQjzc_suZNDp1NuwD_N5y5MVKW#p13ywOE9dFmmR5ICfIBELa2dP18U5WY_adB9aGY_v_CCuXsR93B9S7SWfL7ZRUncZxrWeSqD6NjCsLmZE2dM8zJOR2phhkORHVvH5nFFnRHnDcpVLO1BSHVS_BUnDhpUFH9kxAh1MLY7u07wX___s__6VuAPqyDlGLQKayNGB7c5ZECpB9Ttuvm_dzebuVtlXPzn7SEcdqPjOZDym_tEtyyV#Puc2ArIEksde7fTmOzKeLzjCD32O1oVtruOIinmTUR6#p0NkKKffZXVWLWKiNnSMw44iSMCKaMVExYm6NTpThEbOY9k032GY8YG6WfKQin6RbzMFWJ9am24Gc8Y82D4Zhc_CpWKt1TGnBKSUn7qALhsd_avmo#q_xn#WptpZbmlNrpx__ZNUc7wdFUEdfwh55tMVUF_pPcJiYkZz6rYojKJU_#av8VLeAts1oIx4vRzNalzQk6cfqTEgVElVU#8V5xoNTf0#QyxlV5_aDFa#AzcKxD_4PkoCLfzxVGhpwTRs_NqykOyJHsUiTjfcUrloezGizKjpbppSnxD#6#5ZwTf0pDhBOLptzftuUfantBis8#N0cmokIszFFx7NHLTNa5lB4FQAfs_aaUuw7Fu1jKal7ezU5ZTFN#dUx5fB3i7I#9bOo9dFIXFi147U5pviNCGkOG1EO#2tz_Xix8_QWAes6ta2xdhQKUjJf_kSuMpFj5OP9xVo9oh#LPgI5nmPbzovylU_MEhzxrP_5dp7rvNrvHRIk9nVZME_pzl6vhL__aMehlI3CX1c38rIWQNC1t#ODaCB97OHHW0o0cazWBDfiIDPGgNMeI8AOIE0AH98f56Xh5MSEHmnro2LK8gd5NIi4Ogb9e#GWcYpvdRkfcN9WAVYTeoeDIg2YAPnl4p5Pdc8Wq9SUSvVo9NQ19MIcvd7GUYXapd5ugZTNyt9TTnVNGono9KZ72WP7J7aDmFYqdWnG0SuJ#9Ziv3ploE2LWa_0cRt8e#IEGICc1RkywRY5LKc9cUgAa2Y056WgK4k9E3kaYIDlqB93GcAFG5KDec2ZWvnZBPMM#5bCA64ZGD84XGS40a2hXPEC2rSO3kvmbJvNQUfaOHPcACrm4Krm9Sr0HCM0R_e7Zm9gX685U1p59AKN4ZuCyI5ec3dmC6009O25v3000800000000000y#n0Z9}");
      } catch(IOException ioe) {
      }
      Blob defaultGenogram = SwingApp.app.getDefaultGenogram();
      Blob currentGenogram = SwingApp.app.getCurrentGenogram();
      setButton.setEnabled(!currentGenogram.equals(defaultGenogram));
   }

   private void addRow(JComponent comp) {
      JPanel p = new JPanel();
      p.setLayout(new FlowLayout());
      p.add(comp);
      getContentPane().add(p);
   }
}
