-- Tables that the app reads (MariaDB)
CREATE TABLE IF NOT EXISTS pension_master (
    EmpId VARCHAR(20) PRIMARY KEY,
    EmpName VARCHAR(100),
    design VARCHAR(100),
    PenHolderName VARCHAR(100),
    DateOfBirth DATE,
    DateOfAppoint DATE,
    DateOfRetire DATE,
    BasicPension DECIMAL(12, 2),
    DAPercent DECIMAL(6, 2),
    BankName VARCHAR(50),
    BankAccNo VARCHAR(30)
);

CREATE TABLE IF NOT EXISTS pen_salary_master (
    EmpId VARCHAR(20),
    yr INT,
    mon INT,
    BasicPension DECIMAL(12, 2),
    DA DECIMAL(12, 2),
    DAPercent DECIMAL(6, 2),
    Arrear DECIMAL(12, 2),
    MA DECIMAL(12, 2),
    OtherPay DECIMAL(12, 2),
    ITax DECIMAL(12, 2),
    OtherDeduction DECIMAL(12, 2),
    PRIMARY KEY (EmpId, yr, mon)
);

CREATE TABLE IF NOT EXISTS spouse_master (
    EmpId VARCHAR(20),
    SpouseName VARCHAR(100),
    Relation VARCHAR(50),
    DateOfBirth DATE,
    NextOfKinOrder INT,
    PRIMARY KEY (EmpId, NextOfKinOrder)
);
